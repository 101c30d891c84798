/*
 * A ViewGroup that holds one content child plus a circular progress indicator (circleView showing
 * a MaterialProgressDrawable). A downward drag at the top of the content pulls the circle down
 * and, past a threshold, starts a refresh. onInterceptTouchEvent watches for a downward move
 * beyond touch slop while the content cannot scroll up. onTouchEvent then maps half the drag
 * distance onto circle position, ring stroke, arrow scale, rotation and alpha. On release,
 * setRefreshingInternal animates into the refreshing state or the circle animates back; the
 * animator listeners are handed this view and act through its package-private members.
 */
package vu.de.gunni.hotspotscanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;

public class SwipeRefreshLayout extends ViewGroup
{
  /**
   * Drawable inside circleView; its alpha, stroke, arrow and rotation follow the drag.
   */
  MaterialProgressDrawable progress;
  /**
   * Resting top of the circle. The first onMeasure sets it to minus the circle's measured height,
   * so the circle sits just above the top edge.
   */
  protected int originalOffsetTop;
  /**
   * Halved drag distance in pixels that a release must exceed to start a refresh; the constructor
   * sets it to defaultTriggerDistance.
   */
  private float triggerDistance;
  /**
   * Child index of circleView, found in onMeasure and -1 until then; getChildDrawingOrder reads
   * it.
   */
  private int refreshViewIndex;
  /**
   * First child that is not circleView, found lazily by ensureTarget; whether it can scroll up
   * decides if a pull is allowed.
   */
  private View targetView;
  
  ShadowImageView circleView;
  private int circleWidth;
  private int circleHeight;

  /**
   * Added both to the scroll-to-refresh animator and to each new scale-down animator.
   */
  private AnimatorListenerAdapter animateToRefreshListener;
  /**
   * Makes onMeasure compute originalOffsetTop only once, so later measures do not reset a moved
   * circle.
   */
  private boolean originalOffsetCalculated;
  private int touchSlop;
  /**
   * Down Y plus touch slop, the zero point from which onTouchEvent measures the drag.
   */
  private float initialMotionY;
  boolean refreshing;
  /**
   * Set once a move passes the slop in onInterceptTouchEvent; onTouchEvent moves the circle only
   * while it is true.
   */
  private boolean isBeingDragged;
  private float initialDownY;
  ScanStarter refreshListener;
  /**
   * Pointer whose Y drives the drag; INVALID_POINTER_ID when no gesture is being tracked.
   */
  private int activePointerId;
  private ValueAnimator scaleDownAnimator;
  /**
   * The alpha animators are kept so a new fade is not started while the same one is still running.
   */
  private ValueAnimator lowAlphaAnimator;
  private ValueAnimator fullAlphaAnimator;
  private int mediumAnimDuration;
  /**
   * Circle top captured when an animation begins; moveToStart interpolates from it.
   */
  protected int startOffset;
  /**
   * Circle top after the latest offset change; onLayout places the circle at this position.
   */
  int currentTargetOffsetTop;
  /**
   * 64dp in pixels. It is also the slingshot distance that limits the extra overscroll movement.
   */
  float defaultTriggerDistance;
  private final DecelerateInterpolator decelerateInterpolator;
  /**
   * True when a release gesture started the refresh, false when setRefreshing did; kept for the
   * animation listeners.
   */
  boolean notifyRefreshing;
  private ValueAnimator scrollToRefreshAnimator;
  private ValueAnimator scrollToStartAnimator;
  private static final int[] ATTRS = { android.R.attr.enabled };
  private static final String TAG = SwipeRefreshLayout.class.getSimpleName();

  /**
   * Returns -1 when the pointer id is not in the event; callers treat -1 as a reason to stop
   * handling the event.
   */
  private static float getMotionEventY(MotionEvent ev, int activePointerId)
  {
    final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
    if (index < 0)
    {
      return -1;
    }
    return MotionEventCompat.getY(ev, index);
  }

  /**
   * Simple constructor to use when creating a SwipeRefreshLayout from code.
   * 
   * @param context
   */
  public SwipeRefreshLayout(Context context)
  {
    this(context, null);
  }

  /**
   * Constructor that is called when inflating SwipeRefreshLayout from XML.
   * 
   * @param context
   * @param attrs
   */
  public SwipeRefreshLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    triggerDistance = -1;
    originalOffsetCalculated = false;
    refreshing = false;
    activePointerId = MotionEvent.INVALID_POINTER_ID;
    refreshViewIndex = -1;
    // Runs at the end of both the scroll-to-refresh and the scale-down animations.
    animateToRefreshListener = new SwipeRefreshAnimationEndListener(this);
    // Both scroll animators run a fraction from 0 to 1; their update listeners receive this view
    // and turn the fraction into movement.
    scrollToStartAnimator = ObjectAnimator.ofFloat(new float[] { 0.0F, 1.0F });
    scrollToStartAnimator.addUpdateListener(new SwipeRefreshProgressListener(this));
    scrollToRefreshAnimator = ObjectAnimator.ofFloat(new float[] { 0.0F, 1.0F });
    scrollToRefreshAnimator.addUpdateListener(new SwipeRefreshOffsetListener(this));

    final ViewConfiguration configuration = ViewConfiguration.get(context);
    // Touch slop in pixels, scaled for the screen, used as the minimum downward move before a drag
    // starts.
    touchSlop = configuration.getScaledTouchSlop();
    mediumAnimDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
    // ViewGroups skip their own drawing by default; clearing the flag lets this layout draw.
    setWillNotDraw(false);
    decelerateInterpolator = new DecelerateInterpolator(2.0F);

    // Index 0 is android:enabled because ATTRS has only that entry; a missing attribute defaults
    // to enabled.
    final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
    setEnabled(a.getBoolean(0, true));
    a.recycle();

    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // The circle is 40dp square; at density 2 that is 80 pixels.
    circleWidth = (int) (40 * metrics.density);
    circleHeight = (int) (40 * metrics.density);
    final int circleBackgroundColor = -328966;
    circleView = new ShadowImageView(getContext(), circleBackgroundColor, 20.0F);
    progress = new MaterialProgressDrawable(getContext());
    progress.setCircleColor(circleBackgroundColor);
    circleView.setImageDrawable(progress);
    // Hidden until onTouchEvent makes it visible during a drag.
    circleView.setVisibility(View.GONE);
    addView(circleView);

    // At density 1.5 the trigger distance is 96 pixels.
    defaultTriggerDistance = 64 * metrics.density;
    triggerDistance = defaultTriggerDistance;
    setColorSchemeResources(android.R.color.holo_red_light);
  }

  /**
   * Starts a 300 ms animator whose listener receives the start and end alpha. It returns the
   * animator so callers can check isAnimatorRunning before starting another.
   */
  private ValueAnimator startAlphaAnimation(int start, int end)
  {
    ValueAnimator anim = ObjectAnimator.ofFloat(new float[] { 0.0F, 1.0F });
    anim.addUpdateListener(new SwipeAlphaUpdateListener(this, start, end));
    anim.setDuration(300L);
    anim.start();
    return anim;
  }

  /**
   * Keeps the first child found; if circleView is the only child, targetView stays null and layout
   * and measure return early.
   */
  private void ensureTarget()
  {
    if (targetView != null)
      return;

    for (int i = 0; i < getChildCount(); i++)
    {
      View child = getChildAt(i);
      if (!child.equals(circleView))
      {
        targetView = child;
        break;
      }
    }
  }

  /**
   * Sets the circle background and the drawable to the same alpha, 0 to 255.
   */
  void setProgressAlpha(int alpha)
  {
    circleView.getBackground().setAlpha(alpha);
    progress.setAlpha(alpha);
  }

  /**
   * The offset is a delta, not a position, so callers pass target minus current top.
   * currentTargetOffsetTop is read back from the view afterwards. Before Honeycomb the view is
   * invalidated explicitly when requested.
   */
  void setCircleOffset(int offset, boolean requiresUpdate)
  {
    circleView.bringToFront();
    circleView.offsetTopAndBottom(offset);
    currentTargetOffsetTop = circleView.getTop();
    if ((requiresUpdate) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB))
      invalidate();
  }

  /**
   * Nothing sets a scale-down end or a custom start position, so both are false.
   */
  boolean isScaleDown()
  {
    return false;
  }

  boolean usesCustomStart()
  {
    return false;
  }

  /**
   * Creates a new 150 ms animator from 1 to 0 on each call, so the given listener is attached only
   * to this run.
   */
  void startScaleDownAnimation(AnimatorListenerAdapter listener)
  {
    scaleDownAnimator = ObjectAnimator.ofFloat(new float[] { 1.0F, 0.0F }).setDuration(150L);
    scaleDownAnimator.addUpdateListener(new SwipeRefreshScaleListener(this));
    if (listener != null)
      scaleDownAnimator.addListener(listener);
    scaleDownAnimator.start();
  }

  /**
   * When the lifted pointer is the active one, tracking moves to pointer index 0, or to index 1 if
   * index 0 was lifted.
   */
  private void onSecondaryPointerUp(MotionEvent ev)
  {
    int pointerIndex = MotionEventCompat.getActionIndex(ev);
    if (MotionEventCompat.getPointerId(ev, pointerIndex) != activePointerId)
      return;
    activePointerId = MotionEventCompat.getPointerId(ev, ((pointerIndex != 0) ? 0 : 1));
  }

  /**
   * Fades the progress in or out before Honeycomb, scales the circle on later versions.
   */
  void setAnimationProgress(float value)
  {
    if (isPreHoneycomb())
    {
      setProgressAlpha((int) (255.0F * value));
    }
    else
    {
      circleView.setScaleX(value);
      circleView.setScaleY(value);
    }
  }

  /**
   * Moves the circle from the start offset towards its original offset by the given fraction.
   */
  void moveToStart(float interpolatedTime)
  {
    // Example: startOffset 60, originalOffsetTop -80, fraction 0.5 gives target 60 + (-140 * 0.5)
    // = -10; subtracting the current top turns it into the delta that setCircleOffset needs.
    setCircleOffset(startOffset + (int) ((originalOffsetTop - startOffset) * interpolatedTime) - circleView.getTop(), false);
  }

  /**
   * Does nothing if the state does not change. Turning on captures the current top as startOffset
   * and runs a 200 ms decelerating scroll; turning off runs the scale-down instead.
   */
  private void setRefreshingInternal(boolean refreshing, boolean notifyRefreshing)
  {
    if (this.refreshing == refreshing)
      return;
    this.notifyRefreshing = notifyRefreshing;
    ensureTarget();
    this.refreshing = refreshing;
    if (this.refreshing)
    {
      startOffset = this.currentTargetOffsetTop;
      scrollToRefreshAnimator.cancel();
      scrollToRefreshAnimator.setDuration(200L);
      scrollToRefreshAnimator.setInterpolator(decelerateInterpolator);
      if (animateToRefreshListener != null)
        scrollToRefreshAnimator.addListener(animateToRefreshListener);
      scrollToRefreshAnimator.start();
      return;
    }
    startScaleDownAnimation(animateToRefreshListener);
  }

  /**
   * Set the colors used in the progress animation from color resources.
   * 
   * @param colorResIds
   *          Integer array of color resources
   */
  private void setColorSchemeResources(final int... colorResIds)
  {
    final Resources res = getResources();
    int[] colors = new int[colorResIds.length];

    for (int i = 0; i < colorResIds.length; i++)
      colors[i] = res.getColor(colorResIds[i]);

    // The colors go to progress, which the constructor creates before this call.
    ensureTarget();
    progress.setColors(colors);
  }

  static boolean isPreHoneycomb()
  {
    return (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB);
  }

  private static boolean isAnimatorRunning(ValueAnimator animator)
  {
    // Null-safe, so the alpha animators can be checked before their first start.
    return ((animator != null) && (animator.isStarted()) && (animator.isRunning()));
  }

  /**
   * While this returns true the layout leaves touches to the child. Before Ice Cream Sandwich an
   * AbsListView counts as scrolled when its first visible position is above 0 or its first child's
   * top is above the padding. Other views count as scrolled when they can scroll up or scrollY is
   * positive.
   */
  private boolean canChildScrollUp()
  {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    {
      if (targetView instanceof AbsListView)
      {
        final AbsListView absListView = (AbsListView) targetView;
        return (absListView.getChildCount() > 0) && ((absListView.getFirstVisiblePosition() > 0) || (absListView.getChildAt(0).getTop() < absListView.getPaddingTop()));
      }

      return (ViewCompat.canScrollVertically(targetView, -1)) || (targetView.getScrollY() > 0);
    }
    return ViewCompat.canScrollVertically(targetView, -1);
  }

  /**
   * Set the listener to be notified when a refresh is triggered via the swipe gesture.
   */
  public final void setOnRefreshListener(ScanStarter listener)
  {
    refreshListener = listener;
  }

  /**
   * Notify the SwipeRefreshLayout that the refresh has started (true) or finished (false)
   */
  public final void setRefreshing(boolean refreshing)
  {
    setRefreshingInternal(refreshing, false);
  }

  /**
   * Puts circleView at the end of the order. Example: three children with circleView at index 0
   * give 0→1, 1→2, 2→0.
   */
  @Override
  protected int getChildDrawingOrder(int childCount, int i)
  {
    if (refreshViewIndex < 0)
      return i;
    if (i == childCount - 1)
      // Draw the selected child last
      return refreshViewIndex;

    if (i >= refreshViewIndex)
      // Move the children after the selected child earlier one
      return i + 1;

    // Keep the children before the selected child the same
    return i;
  }

  /**
   * Returns isBeingDragged, so once a drag begins later events of the gesture go to onTouchEvent.
   * There is no interception while disabled, while the child can scroll up, or while refreshing.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    boolean intercept = false;

    ensureTarget();
    final int action = MotionEventCompat.getActionMasked(ev);
    if ((!isEnabled()) || (canChildScrollUp()) || (refreshing))
      return intercept;

    switch (action)
    {
      case MotionEvent.ACTION_DOWN:
        // The circle is moved back to originalOffsetTop on every new touch.
        setCircleOffset(originalOffsetTop - circleView.getTop(), true);
        activePointerId = MotionEventCompat.getPointerId(ev, 0);
        isBeingDragged = false;
        final float initialDownY = getMotionEventY(ev, activePointerId);
        if (initialDownY == -1)
          return intercept;
        this.initialDownY = initialDownY;
        break;

      case MotionEvent.ACTION_MOVE:
        if (activePointerId == MotionEvent.INVALID_POINTER_ID)
        {
          Log.e(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
          return intercept;
        }

        final float y = getMotionEventY(ev, activePointerId);
        if (y == -1)
          return intercept;
        final float yDiff = y - this.initialDownY;
        // Only a downward move beyond the slop starts a drag. Example: down at 100 with slop 16
        // gives initialMotionY 116, so the circle starts from zero instead of jumping by the slop.
        if ((yDiff > touchSlop) && (!isBeingDragged))
        {
          initialMotionY = (this.initialDownY + touchSlop);
          isBeingDragged = true;
          // Same dim alpha of 76 (of 255) that onTouchEvent fades back to below the trigger.
          progress.setAlpha(76);
        }
        break;

      case MotionEvent.ACTION_POINTER_UP:
        onSecondaryPointerUp(ev);
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Ends the gesture so the next ACTION_DOWN starts tracking fresh.
        isBeingDragged = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        break;
    }

    return isBeingDragged;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    if (getChildCount() == 0)
      return;
    if (targetView == null)
      ensureTarget();
    if (targetView == null)
      return;
    int childLeft = getPaddingLeft();
    int childTop = getPaddingTop();
    // The content fills the area inside the padding.
    targetView.layout(childLeft, childTop, width - getPaddingLeft() - getPaddingRight() + childLeft, height - getPaddingTop() - getPaddingBottom() + childTop);
    int circleWidth = circleView.getMeasuredWidth();
    int circleHeight = circleView.getMeasuredHeight();
    // The circle is centred horizontally. Example: width 400 and circle 80 give left 160 and right
    // 240; its top is currentTargetOffsetTop.
    circleView.layout(width / 2 - circleWidth / 2, currentTargetOffsetTop, width / 2 + circleWidth / 2, currentTargetOffsetTop + circleHeight);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (targetView == null)
      ensureTarget();
    if (targetView == null)
      return;

    // Both children are measured EXACTLY: the content to the padded size, the circle to its fixed
    // dp size.
    targetView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY), 
                       MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    circleView.measure(MeasureSpec.makeMeasureSpec(circleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(circleHeight, MeasureSpec.EXACTLY));
    if (!originalOffsetCalculated)
    {
      originalOffsetCalculated = true;
      currentTargetOffsetTop = originalOffsetTop = -circleView.getMeasuredHeight();
    }
    // Recomputed on every measure in case children were added, removed or reordered.
    refreshViewIndex = -1;
    for (int index = 0; index < getChildCount(); index++)
    {
      if (getChildAt(index) != circleView)
        continue;
      refreshViewIndex = index;
      break;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev)
  {
    int action = MotionEventCompat.getActionMasked(ev);
    // Unlike onInterceptTouchEvent, a refresh in progress does not block handling here.
    if ((!isEnabled()) || (canChildScrollUp()))
    {
      return false;
    }
    switch (action)
    {
      case MotionEvent.ACTION_DOWN:
        activePointerId = MotionEventCompat.getPointerId(ev, 0);
        isBeingDragged = false;
        break;

      case MotionEvent.ACTION_MOVE:
      {
        int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (pointerIndex < 0)
        {
          Log.e(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
          return false;
        }
        float y = MotionEventCompat.getY(ev, pointerIndex);
        // The drag is halved: a finger 100 pixels below initialMotionY gives yDiff 50.
        float yDiff = (y - initialMotionY) * 0.5F;
        if (isBeingDragged)
        {
          progress.setArrowEnabled(true);
          float originalDragPercent = yDiff / triggerDistance;
          if (originalDragPercent < 0.0F)
          {
            return false;
          }
          // dragPercent is capped at 1. adjustedPercent is 0 up to 40% of the trigger and then
          // rises to 1 at 100%; 0.7 gives (0.3) * 5 / 3 = 0.5.
          float dragPercent = Math.min(1.0F, Math.abs(originalDragPercent));
          float adjustedPercent = (float) Math.max(dragPercent - 0.4D, 0.0D) * 5.0F / 3.0F;
          float extraOS = Math.abs(yDiff) - triggerDistance;
          float slingshotDist = defaultTriggerDistance;
          // Overshoot past the trigger, capped at twice the slingshot distance, as a value from 0
          // to 2.
          float tensionSlingshotPercent = Math.max(0.0F, Math.min(extraOS, slingshotDist * 2.0F) / slingshotDist);
          float tensionPercent = (float) (tensionSlingshotPercent / 4.0F - Math.pow(tensionSlingshotPercent / 4.0F, 2.0D)) * 2.0F;
          // With density 1: yDiff 32 gives targetY = originalOffsetTop+32. yDiff 128 gives tension
          // 0.375, extra 48, targetY = originalOffsetTop+112. The extra movement never exceeds 64.
          float extraMove = slingshotDist * tensionPercent * 2.0F;
          int targetY = (int) (slingshotDist * dragPercent + extraMove) + originalOffsetTop;
          if (circleView.getVisibility() != View.VISIBLE)
            circleView.setVisibility(View.VISIBLE);
          circleView.setScaleX(1.0F);
          circleView.setScaleY(1.0F);
          // Below the trigger the ring fades to 76 and its stroke and arrow grow with
          // adjustedPercent, the stroke capped at 0.8. At or past the trigger it fades to full
          // 255.
          if (yDiff < triggerDistance)
          {
            if ((progress.getRingAlpha() > 76) && (!isAnimatorRunning(lowAlphaAnimator)))
              lowAlphaAnimator = startAlphaAnimation(progress.getRingAlpha(), 76);
            float strokeStart = adjustedPercent * 0.8F;
            progress.setStartEnd(0.0F, Math.min(0.8F, strokeStart));
            progress.setArrowScale(Math.min(1.0F, adjustedPercent));
          }
          else if ((progress.getRingAlpha() < 255) && (!isAnimatorRunning(fullAlphaAnimator)))
          {
            fullAlphaAnimator = startAlphaAnimation(progress.getRingAlpha(), 255);
          }
          // Rotation grows with both the pre-trigger progress and the overscroll tension.
          float rotation = (-0.25F + adjustedPercent * 0.4F + tensionPercent * 2.0F) * 0.5F;
          progress.setRingRotation(rotation);
          setCircleOffset(targetY - currentTargetOffsetTop, true);
        }
      }
        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        // A new finger takes over as the active pointer.
        activePointerId = MotionEventCompat.getPointerId(ev, MotionEventCompat.getActionIndex(ev));
        break;

      case MotionEvent.ACTION_POINTER_UP:
        onSecondaryPointerUp(ev);
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      {
        if (activePointerId == MotionEvent.INVALID_POINTER_ID)
        {
          if (action == MotionEvent.ACTION_UP)
            Log.e(TAG, "Got ACTION_UP event but don't have an active pointer id.");

          return false;
        }

        int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
        float y = MotionEventCompat.getY(ev, pointerIndex);
        float yDiff = (y - initialMotionY) * 0.5F;
        isBeingDragged = false;
        // Example: at density 1 the trigger is 64, so the finger must end more than 128 pixels
        // below initialMotionY.
        if (yDiff > triggerDistance)
        {
          setRefreshingInternal(true, true);
        }
        else
        {
          // On a short release the ring is cleared and the circle animates from its current top
          // back over 200 ms; SwipeResetListener receives this view.
          refreshing = false;
          progress.setStartEnd(0.0F, 0.0F);
          Animator.AnimatorListener listener = new SwipeResetListener(this);

          startOffset = currentTargetOffsetTop;
          scrollToStartAnimator.cancel();
          scrollToStartAnimator.setDuration(200L);
          scrollToStartAnimator.setInterpolator(decelerateInterpolator);
          if (listener != null)
            scrollToStartAnimator.addListener(listener);
          scrollToStartAnimator.start();
          progress.setArrowEnabled(false);
        }
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        return false;
      }
    }
    // Returning true keeps the rest of the gesture coming to this view.
    return true;
  }

  /**
   * Because requests are dropped, a child cannot stop this layout from intercepting a pull.
   */
  @Override
  public void requestDisallowInterceptTouchEvent(boolean b)
  {
    // Intentionally ignored
  }
}
