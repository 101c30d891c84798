/*
 * Runs when the swipe-refresh circle's animation ends and detaches itself so it fires once. While
 * refreshing, it shows the spinner at full alpha, starts it and calls startScan when
 * notifyRefreshing is set and a listener exists. Otherwise it stops the spinner, hides the circle
 * and scales it down or moves it back.
 */
package vu.de.gunni.hotspotscanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class SwipeRefreshAnimationEndListener extends AnimatorListenerAdapter {
	private SwipeRefreshLayout layout;

	SwipeRefreshAnimationEndListener(final SwipeRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {
		animation.removeListener(this);
		if (this.layout.refreshing) {
			this.layout.progress.setAlpha(255);
			this.layout.progress.start();
			if (this.layout.notifyRefreshing && this.layout.refreshListener != null) {
				this.layout.refreshListener.startScan();
			}
		} else {
			this.layout.progress.stop();
			this.layout.circleView.setVisibility(View.GONE);
			this.layout.setProgressAlpha(255);
			if (this.layout.isScaleDown()) {
				this.layout.setAnimationProgress(0.0f);
			} else {
				// Moves the circle by the gap between originalOffsetTop and its current top,
				// putting it back at its starting offset.
				this.layout.setCircleOffset(this.layout.originalOffsetTop
						- this.layout.currentTargetOffsetTop, true);
			}
		}
		// Records the circle's final top so the next animation starts from where it is.
		this.layout.currentTargetOffsetTop = this.layout.circleView.getTop();
	}
}
