/*
 * Passes each frame's animated value, read as a float through its string form, to the layout's
 * setAnimationProgress.
 */
package vu.de.gunni.hotspotscanner;

import android.animation.ValueAnimator;

final class SwipeRefreshProgressListener implements ValueAnimator.AnimatorUpdateListener {
	private SwipeRefreshLayout layout;

	SwipeRefreshProgressListener(final SwipeRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animation) {
		this.layout.setAnimationProgress(Float.valueOf(animation.getAnimatedValue().toString()));
	}
}
