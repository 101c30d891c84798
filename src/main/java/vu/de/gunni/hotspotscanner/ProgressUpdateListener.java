/*
 * Updates the spinner on every animator frame from the animated fraction between 0 and 1. During a
 * finishing pass it delegates to applyFinishTranslation; otherwise it moves the arc's end and
 * start away from their saved values with different interpolators, turns the ring slightly and
 * sets the drawable's canvas rotation.
 */
package vu.de.gunni.hotspotscanner;

import android.animation.ValueAnimator;

final class ProgressUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  private MaterialProgressDrawable owner;
  private final SpinnerDrawer ring;
  
  ProgressUpdateListener(MaterialProgressDrawable owner, SpinnerDrawer ring)
  {
    this.owner = owner;
    this.ring = ring;
  }
  
  @Override
  public final void onAnimationUpdate(ValueAnimator animator)
  {
    if (this.owner.endingCycle)
    {
      MaterialProgressDrawable.applyFinishTranslation(this.owner, Float.valueOf(animator.getAnimatedValue().toString()), this.ring);
      return;
    }
    // Smallest arc left between the ends: stroke width over circumference, passed through
    // toRadians; the end travels 0.8 minus this while the start travels the full 0.8.
    float minArc = (float)Math.toRadians(this.ring.getStrokeWidth() / (2 * Math.PI * this.ring.getRadius()));
    float savedEnd = this.ring.getSavedEnd();
    float savedStart = this.ring.getSavedStart();
    float savedRotation = this.ring.getSavedRotation();
    float endAngle = savedEnd + (0.8F - minArc) * MaterialProgressDrawable.END_INTERPOLATOR.getInterpolation(Float.valueOf(animator.getAnimatedValue().toString()).floatValue());
    this.ring.setEndAngle(endAngle);
    float startAngle = savedStart + 0.8F * MaterialProgressDrawable.START_INTERPOLATOR.getInterpolation(Float.valueOf(animator.getAnimatedValue().toString()).floatValue());
    this.ring.setStartAngle(startAngle);
    // The ring itself turns a further 0.25 per cycle.
    float ringRotation = savedRotation + 0.25F * Float.valueOf(animator.getAnimatedValue().toString()).floatValue();
    this.ring.setRotation(ringRotation);
    // For count 2 at fraction 0.5: 720 × 2 / 5 + 144 × 0.5 = 288 + 72 = 360 degrees; each cycle
    // adds 144, so five cycles make 720.
    float rotation = 720.0F * (this.owner.rotationCount / 5.0F) + 144.0F * Float.valueOf(animator.getAnimatedValue().toString()).floatValue();
    this.owner.setCurrentRotation(rotation);
  }
}
