/*
 * Re-reads ChannelRatingFragment.getChannels(HotspotBands.currentBand) on each call, so the count,
 * items and rows follow whichever band is current when the list asks.
 */
package vu.de.gunni.hotspotscanner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import vu.de.gunni.hotspotscanner.free.R;
import vu.de.gunni.hotspotscanner.model.ChannelInfo;

/**
 * Rows of the channel rating page: channel, frequency and rating of each channel of
 * HotspotBands.currentBand.
 */
final class ChannelAdapter extends BaseAdapter {

	@Override
	public final int getCount() {
		return ChannelRatingFragment.getChannels(HotspotBands.currentBand).size();
	}

	@Override
	public final Object getItem(final int position) {
		return ChannelRatingFragment.getChannels(HotspotBands.currentBand).get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// The position is used as the id, so ids stay tied to a channel only while the band and
		// its channel list are unchanged.
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		// A recycled row is refilled in place rather than inflated again; inflating with
		// attachToRoot false leaves attaching the row to the list.
		final View view = convertView != null ? convertView : LayoutInflater.from(
				parent.getContext()).inflate(R.layout.channel_item, parent, false);
		final ChannelInfo info = (ChannelInfo) getItem(position);
		((TextView) view.findViewById(R.id.dlgChannelItem_LabelChannel)).setText(String
				.valueOf(info.channel));
		((TextView) view.findViewById(R.id.dlgChannelItem_LabelFrequency)).setText(info.frequency
				+ " MHz");
		((RatingBar) view.findViewById(R.id.dlgChannelItem_RatingBar)).setRating(info.level);
		return view;
	}
}
