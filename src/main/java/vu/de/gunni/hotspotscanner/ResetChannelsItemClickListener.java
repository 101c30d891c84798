/*
 * Resets the channel selection when a region row is picked: a short toast is shown, every row of
 * the preference's list is unchecked, the channel mask for the picked position is applied, the
 * adapter is redrawn and the regions dialog is closed.
 */
package vu.de.gunni.hotspotscanner;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import vu.de.gunni.hotspotscanner.free.R;

final class ResetChannelsItemClickListener implements AdapterView.OnItemClickListener {
	private ChannelPreference preference;
	private final Dialog regionsDialog;

	ResetChannelsItemClickListener(final ChannelPreference preference, final Dialog regionsDialog) {
		this.preference = preference;
		this.regionsDialog = regionsDialog;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		Toast.makeText(this.preference.getContext(), R.string.strResetChannels, Toast.LENGTH_SHORT)
				.show();
		for (int i = 0; i < this.preference.listView.getCount(); i++) {
			this.preference.listView.setItemChecked(i, false);
		}
		// The clicked row's position selects which mask channelMask builds from the preference's
		// channels.
		this.preference.applyMask(WifiChannel.channelMask(this.preference.channels, position));
		this.preference.adapter.notifyDataSetChanged();
		this.regionsDialog.dismiss();
	}
}
