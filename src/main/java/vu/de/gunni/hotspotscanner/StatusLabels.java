package vu.de.gunni.hotspotscanner;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * Labels of the connection states that WifiScanReceiver reports to the connected network panel:
 * 0 not connected, 1 connected, 2 connecting, 3 authenticating, 4 obtaining an IP address,
 * 5 failed.
 */
final class StatusLabels
{
	static final int[] labels = { R.string.strConnectionState_NotConnected,
			R.string.strConnectionState_Connected, R.string.strConnectionState_Connecting,
			R.string.strConnectionState_Authenticating, R.string.strConnectionState_ObtainingIp,
			R.string.strConnectionState_Failed };
}
