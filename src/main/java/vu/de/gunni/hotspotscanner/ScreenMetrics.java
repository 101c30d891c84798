/*
 * Caches display density, size and orientation taken from an activity and decides whether a tablet
 * layout applies. updateMetrics must run before isTabletLayout, which divides by density. A
 * config-changed flag is set by updateMetrics or setConfigChanged and cleared when read through
 * consumeConfigChanged.
 */
package vu.de.gunni.hotspotscanner;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class ScreenMetrics {
	public static float density;
	public static int screenWidth;
	public static int orientation;
	
	private static DisplayMetrics displayMetrics = new DisplayMetrics();
	private static int screenHeight;
	private static boolean configChanged = false;
	private static boolean tabletOverride;

	public static void setConfigChanged() {
		configChanged = true;
	}
	
	public static void updateMetrics(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		density = displayMetrics.density;
		if (activity instanceof MainActivity) {
			// set only when width and height have swapped since the last update
			configChanged = (screenWidth == displayMetrics.heightPixels) && (screenHeight == displayMetrics.widthPixels);
		} else {
			// Any activity other than MainActivity always marks a change.
			configChanged = true;
		}
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		
		orientation = activity.getResources().getConfiguration().orientation;
	}
	
	public static boolean consumeConfigChanged() {
		boolean changed = configChanged;
		configChanged = false;
		return changed;
	}
	
	/**
	 * A non-negative override replaces the stored choice; a negative one keeps it. Otherwise width
	 * must reach 600 dp and width/height 1.6: 1280x800 at density 2 gives 640 dp and 6400 >= 6400,
	 * so tablet.
	 */
	public static boolean isTabletLayout(int override) {
		if (override >= 0) {
			tabletOverride = (override > 0);
		}
		return tabletOverride || ((screenWidth / density >= 600) && (screenWidth * 5 >= (screenHeight << 3)));
	}

}
