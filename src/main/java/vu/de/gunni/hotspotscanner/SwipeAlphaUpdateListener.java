/*
 * Fades the layout's progress drawable by interpolating its alpha linearly between two fixed
 * values; e.g. from 76 to 255 at fraction 0.5 it sets (int)(76 + 179 × 0.5) = 165.
 */
package vu.de.gunni.hotspotscanner;

import android.animation.ValueAnimator;

final class SwipeAlphaUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  private SwipeRefreshLayout layout;
  private final int startAlpha;
  private final int endAlpha;
  
  SwipeAlphaUpdateListener(SwipeRefreshLayout layout, int startAlpha, int endAlpha)
  {
    this.layout = layout;
    this.startAlpha = startAlpha;
    this.endAlpha = endAlpha;
  }
  
  @Override
  public final void onAnimationUpdate(ValueAnimator animator)
  {
    this.layout.progress.setAlpha((int)(this.startAlpha + (this.endAlpha - this.startAlpha) * Float.valueOf(animator.getAnimatedValue().toString())));
  }
}
