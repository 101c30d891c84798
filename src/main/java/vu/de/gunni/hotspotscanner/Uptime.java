/*
 * Adds the calling thread's CPU time since the last call to a running total kept in preferences
 * under prefUptime and returns that total, or returns 0 while preferences are not yet set.
 */
package vu.de.gunni.hotspotscanner;

import android.os.SystemClock;

public final class Uptime {

	private static long lastThreadTime = 0;
	private static long uptimeMillis = 0;
	
	public static long accumulateUptime() {
		long result = 0;
		if (AppSettings.preferences != null) {
			long now = SystemClock.currentThreadTimeMillis();
			uptimeMillis = AppSettings.preferences.getLong("prefUptime", uptimeMillis);
			// lastThreadTime starts at 0, so the first call adds all CPU time the thread has used
			// so far; the clock is per thread, so calls should come from one thread.
			uptimeMillis += now - lastThreadTime;
			lastThreadTime = now;
			AppSettings.preferences.edit().putLong("prefUptime", uptimeMillis).commit();
			result = uptimeMillis;
		}
		return result;
	}
}
