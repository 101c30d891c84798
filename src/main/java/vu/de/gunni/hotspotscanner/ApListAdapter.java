package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class ApListAdapter extends ArrayAdapter
{
	private ChooseSelectedAP activity;

	ApListAdapter(final ChooseSelectedAP activity, final Context context, final int resourceId, final List item_list)
	{
		// resourceId is ignored; the row layout is always the single-choice list item, whose view
		// is a TextView.
		super(context, android.R.layout.simple_list_item_single_choice, item_list);
		this.activity = activity;
	}

	@Override
	public final View getView(final int position, final View view_cache, final ViewGroup parent)
	{
		final TextView view = (TextView) super.getView(position, view_cache, parent);
		
		final AccessPoint item = activity.apList.get(position);
		// Rows with no access point or no BSSID are plain white; others use their ring color with
		// a white glow for contrast.
		if(null == item || null == item.bssid)
		{
			view.setTextColor(0xFFFFFFFF);
			view.setShadowLayer(0.0f, 0.0f, 0.0f, 0xff000000);
		}
		else
		{
			final ColorAssignment ring = ColorAssignment.colorFor(item);
			view.setTextColor(ring.color);
			view.setShadowLayer(2.0f, 0.0f, 0.0f, 0xFFFFFFFF);
		}
		
		return view;
	}
}
