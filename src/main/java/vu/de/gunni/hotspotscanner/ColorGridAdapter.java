/*
 * Backs the color configuration grid with one swatch per palette color and a final add cell, so
 * grid position i shows AppSettings.colorPalette[i].
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vu.de.gunni.hotspotscanner.free.R;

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
		// The dialog doubles as the Context for building child views.
		final Context context = dialog;
		View result = view;
		// The last position is the add cell; with an empty palette it is the only cell.
		if(index == getCount() - 1)
		{
			// A recycled LinearLayout is returned unchanged, since only the add cell uses that
			// type; any other recycled view is replaced.
			if(null == view || !(view instanceof LinearLayout))
			{
				final LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setMinimumHeight(80);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);

				final ImageView imageView = new ImageView(context);
				imageView.setImageResource(android.R.drawable.ic_input_add);
				imageView.setMinimumHeight(50);
				linearLayout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				final TextView textView = new TextView(context);
				textView.setText(R.string.dlgColorConfig_ButtonAdd);
				textView.setTextSize(23.0f);
				linearLayout.addView(textView, WrapContentParams.wrapParams);

				result = linearLayout;
			}
		}
		else
		{
			ColorSwatchView swatch = null;
			// Swatch views are reused across positions, so the color is set on every call below
			// and not only when the view is new.
			if(null == view || !(view instanceof ColorSwatchView))
			{
				swatch = new ColorSwatchView(dialog, context);
				final float density = ScreenMetrics.density;
				// The minimum height is 50 dp in pixels, for example 100 px at density 2.
				final float height = 50.0f * density;
				final int minimumHeight = (int)height;
				swatch.setMinimumHeight(minimumHeight);
			}
			else
				swatch = (ColorSwatchView) view;

			swatch.setColor(AppSettings.colorPalette[index]);
			result = swatch;
		}

		return result;
	}

}
