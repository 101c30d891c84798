/*
 * Relays invalidate, schedule and unschedule requests from the spinner ring to its owning progress
 * drawable, so the ring's redraws and timed callbacks go through the owner's own Drawable
 * callback.
 */
package vu.de.gunni.hotspotscanner;

import android.graphics.drawable.Drawable;

final class ProgressDrawableCallback
  implements Drawable.Callback
{
  private MaterialProgressDrawable owner;
  
  ProgressDrawableCallback(MaterialProgressDrawable owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void invalidateDrawable(Drawable drawable)
  {
    this.owner.invalidateSelf();
  }
  
  @Override
  public final void scheduleDrawable(Drawable drawable, Runnable runnable, long when)
  {
    this.owner.scheduleSelf(runnable, when);
  }
  
  @Override
  public final void unscheduleDrawable(Drawable drawable, Runnable runnable)
  {
    this.owner.unscheduleSelf(runnable);
  }
}
