/*
 * Opens the system Wi-Fi network picker through the PICK_WIFI_NETWORK intent action when the
 * dialog button is pressed.
 */
package vu.de.gunni.hotspotscanner;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

final class PickWifiNetworkClickListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	PickWifiNetworkClickListener(final MainActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		try {
			this.activity.startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
		} catch (final ActivityNotFoundException e) {
			// When no activity handles that action, a long toast shows the exception text instead.
			Toast.makeText(this.activity, e.toString(), Toast.LENGTH_LONG).show();
		}
	}
}
