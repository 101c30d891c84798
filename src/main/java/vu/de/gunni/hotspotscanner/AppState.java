/*
 * Static fields hold scan state shared across the app: the saved own network, the last scan time,
 * the worker thread, the WiFi manager and the scan flags.
 */
package vu.de.gunni.hotspotscanner;

import android.net.wifi.WifiManager;

final class AppState
{
	static String	savedMyApBssid	= null;
	static String	savedMyApSsid	= null;

	static long		lastScanTime	= 0;
	static Thread	worker		= null;

	static WifiManager	wifiManager		= null;
	static boolean		scanRunning		= false;
	static boolean		firstScanDone	= false;
}
