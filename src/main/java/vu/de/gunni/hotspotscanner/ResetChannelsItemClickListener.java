package vu.de.gunni.hotspotscanner;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * Picking an entry in the reset chooser replaces the current channel selection with a preset mask.
 */
final class ResetChannelsItemClickListener implements AdapterView.OnItemClickListener {
	private ChannelPreference dialog;
	private final Dialog dialog2;

	ResetChannelsItemClickListener(final ChannelPreference dialog, final Dialog dialog2) {
		this.dialog = dialog;
		this.dialog2 = dialog2;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		Toast.makeText(this.dialog.getContext(), R.string.strResetChannels, Toast.LENGTH_SHORT)
				.show();
		// Clears every check first, so only the channels in the mask end up selected.
		for (int i = 0; i < this.dialog.listView.getCount(); i++) {
			this.dialog.listView.setItemChecked(i, false);
		}
		// The clicked position selects which mask channelMask builds from the channel list.
		this.dialog.applyMask(WifiChannel.channelMask(this.dialog.channels, position));
		this.dialog.adapter.notifyDataSetChanged();
		this.dialog2.dismiss();
	}
}
