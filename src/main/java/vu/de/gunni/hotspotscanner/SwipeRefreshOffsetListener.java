package vu.de.gunni.hotspotscanner;

import android.animation.ValueAnimator;

final class SwipeRefreshOffsetListener implements ValueAnimator.AnimatorUpdateListener {
	private SwipeRefreshLayout layout;

	SwipeRefreshOffsetListener(final SwipeRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animation) {
		// Without a custom start, the target is the drag distance less the absolute original
		// offset.
		final int targetTop = !this.layout.usesCustomStart() ? (int) (this.layout.defaultTriggerDistance - Math
				.abs(this.layout.originalOffsetTop)) : (int) this.layout.defaultTriggerDistance;
		// Interpolates from startOffset: start -40, target 64 and fraction 0.5 give -40 + 52 = 12.
		final int endTarget = this.layout.startOffset
				+ (int) ((targetTop - this.layout.startOffset) * Float.valueOf(animation
						.getAnimatedValue().toString()));
		// setCircleOffset takes a delta, hence the subtraction of the current top.
		this.layout.setCircleOffset(endTarget - this.layout.circleView.getTop(), false);
		// Shrinks the arrow head from full size at fraction 0 to none at 1.
		this.layout.progress.setArrowScale(1.0f - Float.valueOf(animation.getAnimatedValue()
				.toString()));
	}
}
