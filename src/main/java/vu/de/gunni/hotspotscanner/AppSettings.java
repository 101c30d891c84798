/*
 * Keeps the app's settings as static fields that any class reads directly, filled from
 * SharedPreferences by loadSettings and updated by the preference screens as the user changes
 * values. loadSettings reads the preferences field without a null check, so that field must be
 * assigned first. Two one-shot flags, refresh and finish, let one screen request work that another
 * screen picks up once through consumeRefresh and consumeFinish.
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;

import vu.de.gunni.hotspotscanner.free.R;

public final class AppSettings {
	public static String myApSsid = null;
	public static String myApBssid = null;
	public static boolean indicatorSound = false;
	public static int channelGraphBand = 0;
	public static boolean autoScan;
	public static int autoScanInterval;
	public static int flingPromptsLeft = 3;
	public static long channels2400MHz;
	public static int[] channelList2400;
	public static long channels5000MHz;
	public static int[] channelList5000;
	public static boolean keepScreenOn;
	public static boolean showSelectionScroller;
	/**
	 * Passed to setRequestedOrientation by Preferences.onResume; the unspecified value lets the
	 * system choose.
	 */
	public static int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	public static int currentPage = 1;
	public static int[] colorPalette;
	public static String colorsString;
	public static String language;
	public static boolean autoWifiOn;
	public static int mergeDuplicates;
	public static boolean showFullEncryption;
	public static boolean showOpenNetworkIndicator;
	/**
	 * Must be set before loadSettings runs, since it is read there without a null check; Uptime
	 * skips its work while it is still null.
	 */
	public static SharedPreferences preferences = null;
	public static String lastPreferenceFragment = null;
	
	/**
	 * Set by requestRefresh and cleared by consumeRefresh, so each request is seen by at most one
	 * consumer call.
	 */
	private static boolean refreshNeeded = false;
	private static boolean finishNeeded = false;
	
	public static void requestRefresh() {
		refreshNeeded = true;
	}
	
	/**
	 * Fills the static fields from the stored values, using the given fallbacks when a key is
	 * missing. Integer choices are stored as strings, so Integer.valueOf throws
	 * NumberFormatException if a stored value is not a number.
	 */
	public static void loadSettings(Context context) {
		// With readAgain true the XML defaults are applied on every call, but Android writes a
		// default only for keys that have no value yet, so user choices survive.
		PreferenceManager.setDefaultValues(context, R.xml.preferences_scan, true);
		PreferenceManager.setDefaultValues(context, R.xml.preferences_channel, true);
		PreferenceManager.setDefaultValues(context, R.xml.preferences_ui, true);
		PreferenceManager.setDefaultValues(context, R.xml.preferences_other, true);
		PreferenceManager.setDefaultValues(context, R.xml.preferences_advertisement, true);
		AppSettings.autoScan = AppSettings.preferences.getBoolean("prefAutoScan", true);
		AppSettings.autoScanInterval = Integer.valueOf(AppSettings.preferences
				.getString("prefAutoScanInterval", Integer.toString(3000)));
		// Each band is stored as a bit mask and expanded into a channel list right after, keeping
		// mask and list in step; the fallback mask is built by WifiChannel from the band's channel
		// set.
		AppSettings.channels2400MHz = AppSettings.preferences.getLong("prefAvailableChannels2400MHz"
				, WifiChannel.channelMask(WifiChannel.bandChannels(0), 2));
		AppSettings.channelList2400 = WifiChannel.channelsFromMask(0, AppSettings.channels2400MHz);
		AppSettings.channels5000MHz = AppSettings.preferences.getLong("prefAvailableChannels5000MHz"
				, WifiChannel.channelMask(WifiChannel.bandChannels(1), 1));
		AppSettings.channelList5000 = WifiChannel.channelsFromMask(1, AppSettings.channels5000MHz);
		AppSettings.keepScreenOn = AppSettings.preferences.getBoolean("prefKeepScreenOn", true);
		AppSettings.showSelectionScroller = AppSettings.preferences.getBoolean("prefShowSelectionScroller", true);
		Preferences.applyColors(AppSettings.preferences.getString("prefColorsString", null));
		AppSettings.language = AppSettings.preferences.getString("prefLanguage", null);
		// applyLanguage writes the language back into this field and updates the resource locale
		// of context, with null meaning the device default.
		Preferences.applyLanguage(context, AppSettings.language);
		AppSettings.autoWifiOn = AppSettings.preferences.getBoolean("prefAutoWifiOn", false);
		AppSettings.mergeDuplicates = Integer.valueOf(
				AppSettings.preferences.getString("prefMergeDuplicates", Integer.toString(2)));
		AppSettings.showFullEncryption = AppSettings.preferences.getBoolean("prefShowFullEncryption", false);
		AppSettings.showOpenNetworkIndicator = AppSettings.preferences.getBoolean("prefShowOpenNetworkIndicator", true);
	}
	
	/**
	 * Returns whether a refresh was requested since the last call and clears the flag, so two
	 * requests followed by two calls give true, then false.
	 */
	public static boolean consumeRefresh() {
		boolean needed = refreshNeeded;
		refreshNeeded = false;
		return needed;
	}

	public static void requestFinish() {
		finishNeeded = true;
	}
	
	/**
	 * Same one-shot pattern as consumeRefresh, for the finish request.
	 */
	public static boolean consumeFinish() {
		boolean needed = finishNeeded;
		finishNeeded = false;
		return needed;
	}
	
}
