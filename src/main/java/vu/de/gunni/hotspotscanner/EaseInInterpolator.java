package vu.de.gunni.hotspotscanner;

import android.view.animation.Interpolator;

/**
 * Moves the spinner's start angle: still over the first half of the cycle, then accelerating and
 * decelerating over the second half, so it trails the end angle.
 */
final class EaseInInterpolator implements Interpolator {

	EaseInInterpolator(final byte unused) {
	}

	@Override
	public final float getInterpolation(final float input) {
		final float t = Math.max(0f, (input - 0.5f) * 2f);
		return (float) (Math.cos((t + 1) * Math.PI) / 2.0 + 0.5);
	}
}
