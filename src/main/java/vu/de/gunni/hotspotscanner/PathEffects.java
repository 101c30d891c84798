package vu.de.gunni.hotspotscanner;

import android.graphics.DashPathEffect;

/**
 * Shared dash patterns: dashed for the curves of dashed access points, dotted for grid lines.
 */
public final class PathEffects {
	public static final DashPathEffect dashed = new DashPathEffect(new float[] { 10f, 5f }, 0f);
	public static final DashPathEffect dotted = new DashPathEffect(new float[] { 2f, 4f }, 0f);
}
