/*
 * Renders the picker's rows as text views colored per access point, reading each row's entry from
 * the activity's apList.
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class ApListAdapter extends ArrayAdapter
{
	private ChooseSelectedAP activity;

	ApListAdapter(final ChooseSelectedAP activity, final Context context, final int resourceId, final List items)
	{
		super(context, android.R.layout.simple_list_item_single_choice, items);
		this.activity = activity;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent)
	{
		// The root of the single-choice platform layout is a CheckedTextView, so the cast holds.
		final TextView view = (TextView) super.getView(position, convertView, parent);
		
		// The position must be valid in apList as well as in the adapter's own list.
		final AccessPoint item = activity.apList.get(position);
		// Rows with no access point or no BSSID are plain white; others use their assigned color with
		// a white glow for contrast.
		if(null == item || null == item.bssid)
		{
			view.setTextColor(Color.WHITE);
			// A zero-radius shadow clears any glow left on a recycled row view that last showed a
			// colored entry.
			view.setShadowLayer(0.0f, 0.0f, 0.0f, Color.BLACK);
		}
		else
		{
			final ColorAssignment assignment = ColorAssignment.colorFor(item);
			view.setTextColor(assignment.color);
			view.setShadowLayer(2.0f, 0.0f, 0.0f, Color.WHITE);
		}
		
		return view;
	}
}
