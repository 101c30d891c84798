/*
 * Reacts to the spinner animator's lifecycle. Every repeat stores the ring's angles, steps to the
 * next color and moves the start angle to the end; it then either ends the finishing pass by
 * restoring the 1333 ms duration and hiding the arrow, or advances the rotation count.
 */
package vu.de.gunni.hotspotscanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ProgressAnimatorListener
  extends AnimatorListenerAdapter
{
  private MaterialProgressDrawable owner;
  private final SpinnerDrawer ring;
  
  ProgressAnimatorListener(MaterialProgressDrawable owner, SpinnerDrawer ring)
  {
    super();
    this.owner = owner;
    this.ring = ring;
  }
  
  @Override
  public final void onAnimationEnd(Animator animator)
  {
    // Detaches itself once the animator ends, including by cancellation.
    animator.removeListener(this);
  }
  
  @Override
  public final void onAnimationRepeat(Animator animator)
  {
    this.ring.saveAngles();
    this.ring.nextColor();
    this.ring.setStartAngle(this.ring.getEndAngle());
    if (this.owner.endingCycle)
    {
      this.owner.endingCycle = false;
      animator.setDuration(1333L);
      this.ring.setShowArrow(false);
      return;
    }
    // The count wraps after five cycles; e.g. 4 becomes (1 + 4) % 5 = 0.
    this.owner.rotationCount = ((1.0F + this.owner.rotationCount) % 5.0F);
  }
  
  @Override
  public final void onAnimationStart(Animator animator)
  {
    this.owner.rotationCount = 0.0F;
  }
}
