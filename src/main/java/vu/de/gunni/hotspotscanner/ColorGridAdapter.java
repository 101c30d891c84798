package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * Grid of palette swatches followed by one trailing "add" cell.
 */
final class ColorGridAdapter extends BaseAdapter
{
	private ColorConfigDialog dialog;

	ColorGridAdapter(final ColorConfigDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final int getCount()
	{
		// get all colors from the preference list, plus one for "add new"
		return AppSettings.colorPalette.length + 1;
	}

	@Override
	public final Object getItem(final int index)
	{
		// Each item is its own position; the color is read from AppSettings.colorPalette when the
		// view is built.
		return index;
	}

	@Override
	public final long getItemId(final int index)
	{
		return index;
	}

	@Override
	public final View getView(final int index, final View view, final ViewGroup container)
	{
		final Context context = dialog;
		View result = view;
		// The last position is the add cell; recycled views are reused only when their type
		// matches, since both kinds share the grid.
		if(index == getCount() - 1)
		{
			// A recycled LinearLayout is returned unchanged, because the add cell's content never
			// varies.
			if(null == view || !(view instanceof LinearLayout))
			{
				final LinearLayout linearLayout = new LinearLayout(context);
				final int minimumHeight = 80;
				linearLayout.setMinimumHeight(minimumHeight);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setGravity(0x10);

				final ImageView imageView = new ImageView(context);
				final int imageResId = android.R.drawable.ic_input_add;
				imageView.setImageResource(imageResId);
				final int minimumHeight2 = 50;
				imageView.setMinimumHeight(minimumHeight2);
				linearLayout.addView(imageView, new LinearLayout.LayoutParams(-2, -2));

				final TextView textView = new TextView(context);
				final int stringId = R.string.dlgColorConfig_ButtonAdd;
				textView.setText(stringId);
				final float textSize = 23.0f;
				textView.setTextSize(textSize);
				linearLayout.addView(textView, WrapContentParams.wrapParams);

				result = linearLayout;
			}
		}
		else
		{
			ColorSwatchView swatch = null;
			if(null == view || !(view instanceof ColorSwatchView))
			{
				swatch = new ColorSwatchView(dialog, context);
				final float density = ScreenMetrics.density;
				// 50 dp; for example, density 1.5 gives 75 px.
				final float height = 50.0f * density;
				final int minimumHeight = (int)height;
				swatch.setMinimumHeight(minimumHeight);
			}
			else
				swatch = (ColorSwatchView) view;

			// index is below the palette length here, because the last index was handled above.
			swatch.setColor(AppSettings.colorPalette[index]);
			result = swatch;
		}

		return result;
	}

}
