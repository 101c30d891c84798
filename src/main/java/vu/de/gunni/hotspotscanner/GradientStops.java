package vu.de.gunni.hotspotscanner;

/**
 * Positions of GradientColors on the meter's sweep gradient, as fractions of the full circle. The
 * meter's arc runs from 225 to 315 degrees, that is from 0.625 to 0.875.
 */
public final class GradientStops {
	public static final float[] positions = { 0.625f, 0.75f, 0.875f };
}
