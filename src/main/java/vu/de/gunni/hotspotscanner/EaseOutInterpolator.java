package vu.de.gunni.hotspotscanner;

import android.view.animation.Interpolator;

/**
 * Moves the spinner's end angle: accelerating and decelerating over the first half of the cycle,
 * then still, so it leads the start angle.
 */
final class EaseOutInterpolator implements Interpolator {

	EaseOutInterpolator(final byte unused) {
	}

	@Override
	public final float getInterpolation(final float input) {
		final float t = Math.min(1f, input * 2f);
		return (float) (Math.cos((t + 1) * Math.PI) / 2.0 + 0.5);
	}
}
