package vu.de.gunni.hotspotscanner;

import android.net.wifi.WifiManager;

/**
 * Process-wide values. They start as null strings, time 0 and no worker thread.
 */
final class AppState
{
	static String	cachedName	= null;
	static String	cachedText	= null;

	static long		lastTime	= 0;
	static Thread	worker		= null;

	static WifiManager	wifiManager		= null;
	static boolean		scanRunning		= false;
	static boolean		locationGranted	= false;
}
