/*
 * Draws an animated circular progress spinner. A SpinnerDrawer ring paints the arc, and one
 * repeating ValueAnimator running from 0 to 1 drives it through two listeners: the update listener
 * moves the arc ends, the ring rotation and this drawable's canvas rotation, and the repeat
 * listener advances colors and cycle counts. endingCycle and rotationCount are package fields
 * shared with those listeners. start rebuilds the animator every time; stop cancels it and returns
 * the ring, arrow and rotation to their initial state.
 */
package vu.de.gunni.hotspotscanner;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

final class MaterialProgressDrawable
  extends Drawable
  implements Animatable
{
  private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
  /**
   * Package-visible so the update listener can give the arc's trailing and leading ends different
   * easing within one cycle.
   */
  static final Interpolator START_INTERPOLATOR = new EaseInInterpolator((byte) 0);
  static final Interpolator END_INTERPOLATOR = new EaseOutInterpolator((byte) 0);
  private float rotation;
  private ValueAnimator animator;
  /**
   * While true, the update listener plays a finishing pass that carries an already visible arc to
   * the next rotation step; the repeat listener clears it at the first repeat.
   */
  boolean endingCycle;
  /**
   * Cycles completed, kept modulo 5 by the repeat listener; the update listener turns it into a
   * base canvas rotation of 720 × count / 5 degrees.
   */
  float rotationCount;
  private final int[] colors = { Color.BLACK };
  /**
   * After each setup this list holds only the current animator, and isRunning checks it.
   */
  private final ArrayList runningAnimators = new ArrayList();
  /**
   * Forwards the ring's invalidate and scheduling requests to this drawable.
   */
  private final Drawable.Callback callback = new ProgressDrawableCallback(this);
  private Resources resources;
  private final SpinnerDrawer ring;
  private double intrinsicWidth;
  private double intrinsicHeight;
  
  public MaterialProgressDrawable(Context context)
  {
    this.resources = context.getResources();
    this.ring = new SpinnerDrawer(this.callback);
    this.ring.setColors(this.colors);
    float density = this.resources.getDisplayMetrics().density;
    // The intrinsic size is 40 dp square; at density 2 that is 80 px, with a 5 px stroke, a 17.5
    // px radius and a 20 by 10 px arrow.
    this.intrinsicWidth = (density * 40.0D);
    this.intrinsicHeight = (density * 40.0D);
    ring.setStrokeWidth(2.5F * density);
    ring.setRadius(8.75D * density);
    ring.resetColor(0);
    ring.setArrowDimensions(10.0F * density, 5.0F * density);
    ring.updateArcInset((int)this.intrinsicWidth, (int)this.intrinsicHeight);
    setupAnimator();
  }
  
  private void setupAnimator()
  {
    ValueAnimator animator = ObjectAnimator.ofFloat(new float[] { 0.0F, 1.0F });
    animator.addUpdateListener(new ProgressUpdateListener(this, ring));
    // Infinite repetition makes every pass end in onAnimationRepeat, where the ring saves its
    // angles and moves to the next color.
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setInterpolator(LINEAR_INTERPOLATOR);
    animator.addListener(new ProgressAnimatorListener(this, ring));
    this.animator = animator;
    this.runningAnimators.clear();
    this.runningAnimators.add(animator);
  }
  
  // Moves the arc towards the next full rotation step while the current cycle finishes
  static void applyFinishTranslation(MaterialProgressDrawable drawable, float interpolated, SpinnerDrawer ring)
  {
    // The target is one step past the saved rotation's whole multiples of 0.8; for a saved
    // rotation of 1.0, floor(1.0 / 0.8) + 1 = 2, so the ring turns linearly from 1.0 to 2.0 over
    // the pass.
    float targetRotation = (float)(Math.floor(ring.getSavedRotation() / 0.8F) + 1.0D);
    // Meanwhile the start angle slides from its saved value to the saved end angle.
    ring.setStartAngle(ring.getSavedStart() + (ring.getSavedEnd() - ring.getSavedStart()) * interpolated);
    ring.setRotation((targetRotation - ring.getSavedRotation()) * interpolated + ring.getSavedRotation());
  }
  
  public final int getRingAlpha() {
    return this.ring.getAlpha();
  }
  
  public final void setArrowScale(float scale)
  {
    this.ring.setArrowScale(scale);
  }
  
  public final void setStartEnd(float start, float end)
  {
    this.ring.setStartAngle(start);
    this.ring.setEndAngle(end);
  }
  
  public final void setCircleColor(int color)
  {
    this.ring.setCircleColor(color);
  }
  
  public final void setArrowEnabled(boolean show)
  {
    this.ring.setShowArrow(show);
  }
  
  public final void setColors(int... colors)
  {
    this.ring.setColors(colors);
    this.ring.resetColor(0);
  }
  
  public final void setRingRotation(float rotation)
  {
    this.ring.setRotation(rotation);
  }
  
  /**
   * Called by the update listener each frame; invalidating makes draw apply the new canvas
   * rotation.
   */
  final void setCurrentRotation(float rotation)
  {
    this.rotation = rotation;
    invalidateSelf();
  }
  
  @Override
  public final void draw(Canvas canvas)
  {
    Rect bounds = getBounds();
    int saveCount = canvas.save();
    // The whole canvas is turned about the bounds' center before the ring paints, and restoring
    // afterwards keeps the rotation from affecting later drawing.
    canvas.rotate(this.rotation, bounds.exactCenterX(), bounds.exactCenterY());
    this.ring.drawSpinner(canvas, bounds);
    canvas.restoreToCount(saveCount);
  }
  
  @Override
  public final int getIntrinsicHeight()
  {
    return (int)this.intrinsicHeight;
  }
  
  @Override
  public final int getIntrinsicWidth()
  {
    return (int)this.intrinsicWidth;
  }
  
  @Override
  public final int getOpacity()
  {
    return PixelFormat.TRANSLUCENT;
  }
  
  @Override
  public final boolean isRunning()
  {
    ArrayList animators = this.runningAnimators;
    int size = animators.size();
    for (int i = 0; i < size; i++)
    {
      ValueAnimator animator = (ValueAnimator)animators.get(i);
      // Any one started and running animator counts as running; an empty list gives false.
      if ((animator.isStarted()) && (animator.isRunning())) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public final void setAlpha(int alpha) {
    this.ring.setAlpha(alpha);
  }
  
  @Override
  public final void setColorFilter(ColorFilter colorFilter) {
    this.ring.setColorFilter(colorFilter);
  }
  
  @Override
  public final void start()
  {
    // A fresh animator and listeners are created on every start; the previous one is cancelled first.
    this.animator.cancel();
    setupAnimator();
    this.animator.cancel();
    this.ring.saveAngles();
    // A visible arc, where start and end differ, first gets a 666 ms finishing pass; an empty arc
    // starts straight from the reset ring and first color with the normal 1333 ms cycle.
    if (this.ring.getEndAngle() != this.ring.getStartAngle())
    {
      this.endingCycle = true;
      this.animator.setDuration(666L);
      this.animator.start();
      return;
    }
    this.ring.resetColor(0);
    this.ring.reset();
    this.animator.setDuration(1333L);
    this.animator.start();
  }
  
  @Override
  public final void stop()
  {
    // Cancelling first stops further update callbacks from overwriting the reset angles and
    // rotation.
    this.animator.cancel();
    setCurrentRotation(0.0F);
    this.ring.setShowArrow(false);
    this.ring.resetColor(0);
    this.ring.reset();
  }
}
