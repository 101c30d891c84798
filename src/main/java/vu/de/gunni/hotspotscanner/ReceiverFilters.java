package vu.de.gunni.hotspotscanner;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/**
 * Intent filters of the app's broadcast receivers.
 */
final class ReceiverFilters
{
	/**
	 * What WifiScanReceiver listens to.
	 */
	static final class Wifi
	{
		/**
		 * Scan results available, Wi-Fi state changed and network state changed.
		 */
		static IntentFilter intentFilter()
		{
			final IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			return filter;
		}
	}
}
