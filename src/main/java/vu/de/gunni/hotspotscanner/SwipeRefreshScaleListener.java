/*
 * Passes each frame's animated value, read as a float from its string form, to
 * setAnimationProgress of the layout.
 */
package vu.de.gunni.hotspotscanner;

import android.animation.ValueAnimator;

final class SwipeRefreshScaleListener implements ValueAnimator.AnimatorUpdateListener {
	private SwipeRefreshLayout layout;

	SwipeRefreshScaleListener(final SwipeRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animation) {
		this.layout.setAnimationProgress(Float.valueOf(animation.getAnimatedValue().toString()));
	}
}
