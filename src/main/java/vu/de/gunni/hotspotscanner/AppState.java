package vu.de.gunni.hotspotscanner;

/**
 * Process-wide values. They start as null strings, time 0 and no worker thread.
 */
final class AppState
{
	static String	cachedName	= null;
	static String	cachedText	= null;

	static long		lastTime	= 0;
	static Thread	worker		= null;
}
