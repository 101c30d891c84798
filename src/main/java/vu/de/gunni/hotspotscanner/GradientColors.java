package vu.de.gunni.hotspotscanner;

import android.graphics.Color;

/**
 * Signal colours from weak to strong: the list's lock icons and the meter's arc.
 */
public final class GradientColors {
	public static final int[] colors = { Color.RED, Color.YELLOW, Color.GREEN };
}
