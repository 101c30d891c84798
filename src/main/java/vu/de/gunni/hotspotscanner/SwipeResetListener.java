/*
 * When its animation ends it detaches itself and, unless isScaleDown reports true, starts the
 * layout's scale-down animation with no listener.
 */
package vu.de.gunni.hotspotscanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SwipeResetListener
  extends AnimatorListenerAdapter
{
  private SwipeRefreshLayout layout;
  
  SwipeResetListener(SwipeRefreshLayout layout)
  {
    super();
    this.layout = layout;
  }
  
  @Override
  public final void onAnimationEnd(Animator animator)
  {
    animator.removeListener(this);
    if (!this.layout.isScaleDown()) {
      this.layout.startScaleDownAnimation(null);
    }
  }
}
