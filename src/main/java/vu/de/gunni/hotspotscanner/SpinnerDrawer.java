package vu.de.gunni.hotspotscanner;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws an indeterminate spinner: a stroked arc, an optional arrow head at its leading end, and a
 * background circle when not fully opaque. Angles and rotation are fractions of a full turn.
 */
final class SpinnerDrawer {

	private final RectF mArcBounds = new RectF();
	private final Paint mArcPaint = new Paint();
	private final Paint mArrowPaint = new Paint();
	private float mStartAngle = 0.0f;
	private float mEndAngle = 0.0f;
	private Path mArrowPath;			// The Path object that contains the coordinates of the spinner arrow shape
	private final Drawable.Callback mCallback;
	private float mArrowScale;			// The scale of the arrow head
	private int mAlpha;					// Overall opacity
	private float mRotation = 0.0f;		// Rotation offset added to the start and end angles
	private double mRadius;				// The radius of the spinner
	private float mStrokeWidth = 5.0f;
	private float mArcInset = 2.5f;
	private final Paint mCirclePaint = new Paint();
	private int mArrowWidth;		// The width of the arrow head
	private int mArrowHeight;		// The height of the arrow head
	private int mCircleColor;	// The background color of the spinner
	private int[] mColors;		// The list of colors through which the spinner color will be layered
	private int mColorIndex;	// The index of the current color in the color list
	private boolean mShowArrow;
	private float mSavedStart;
	private float mSavedEnd;
	private float mSavedRotation;

	public final double getRadius() {
		return mRadius;
	}

	public final float getStrokeWidth() {
		return mStrokeWidth;
	}

	public final int getAlpha() {
		return mAlpha;
	}

	/**
	 * Advances to the next color in the color list
	 */
	public final void nextColor() {
		// Needs setColors to have been called with a non-empty array. A length of zero makes the
		// modulo throw.
		mColorIndex = (mColorIndex+1) % mColors.length;
	}

	/**
	 * Set the radius of the spinner.
	 *
	 * @param radius The radius of the spinner
	 */
	public final void setRadius(double radius) {
		mRadius = radius;
	}

	/**
	 * Set the thickness of the spinner stroke
	 *
	 * @param width The stroke width for the paint.
	 */
	public final void setStrokeWidth(float width) {
		mStrokeWidth = width;
		mArcPaint.setStrokeWidth(width);
		invalidateCallback();
	}

	/**
	 * Sets the default values of spinner arrow dimensions
	 *
	 * @param width the arrow width
	 * @param height the arrow height
	 */
	public final void setArrowDimensions(float width, float height) {
		mArrowWidth = (int) width;
		mArrowHeight = (int) height;
	}

	/**
	 * Set the color used for the spinner background circle
	 *
	 * @param color the color of the spinner background
	 */
	public final void setCircleColor(int color) {
		mCircleColor = color;
	}


	/**
	 * Updates the arc inset height depending on the given width and height of the spinner's bounding box.
	 *
	 * @param width the width of the spinner
	 * @param height the height of the spinner
	 */
	public final void updateArcInset(int width, int height) {
		float minsize = Math.min(width, height);

		// With no radius set, the inset is half the stroke rounded up, so the stroke stays inside
		// the bounds. A stroke of 5 gives ceil(2.5) = 3.
		if (mRadius <= 0 || minsize < 0) {
			mArcInset = (float) Math.ceil(mStrokeWidth / 2.0f);
		} else {
			// This centres an arc of mRadius in the box. For 100x80 and radius 30 the inset is 40
			// - 30 = 10. A zero-sized box lands here and gives a negative inset.
			mArcInset = (float) ((minsize / 2.0f) - mRadius);
		}
	}

	/**
	 * Asks the callback to redraw the drawable.
	 */
	private void invalidateCallback() {
		// The callback receives null as the drawable, so it must not rely on that argument.
		mCallback.invalidateDrawable(null);
	}

	/**
	 * Draw the various elements of the spinner: the outer circle; the arrow; and the indeterminate spinner arc.
	 *
	 * @param c the Canvas on which to draw
	 * @param bounds the bounds of the spinner
	 */
	public final void drawSpinner(Canvas c, Rect bounds) {
		// draw spinner arc
		final RectF arcBounds = mArcBounds;
		arcBounds.set(bounds);
		arcBounds.inset(mArcInset, mArcInset);
		// Fractions of a turn become degrees. A start of 0.1 plus a rotation of 0.25 gives 126
		// degrees.
		float startAngle = (mStartAngle + mRotation) * 360;
		float endAngle = (mEndAngle + mRotation) * 360;
		float sweep = endAngle - startAngle;

		mArcPaint.setColor(mColors[mColorIndex]);
		c.drawArc(arcBounds, startAngle, sweep, false, mArcPaint);
		
		// Draw the indicator arrow, if needed
		if (mShowArrow) {
			// The path is created once and reused. reset() empties it but keeps the EVEN_ODD fill
			// type.
			if (mArrowPath == null) {
				mArrowPath = new Path();
				mArrowPath.setFillType(Path.FillType.EVEN_ODD);
			} else {
				mArrowPath.reset();
			}

			// Calc the point on the spinner arc at 0 degree angle
			float inset = ((int) mArcInset) / 2 * mArrowScale;
			// At angle 0, cos is 1 and sin is 0, so this is the rightmost point of a circle of
			// mRadius around the centre.
			float x = (float) (mRadius * Math.cos(0 * Math.PI / 180) + bounds.exactCenterX());
			float y = (float) (mRadius * Math.sin(0 * Math.PI / 180) + bounds.exactCenterY());

			// Draw the arrow head
			mArrowPath.moveTo(0, 0);
			// The triangle is mArrowWidth * scale wide and mArrowHeight * scale tall, with its tip below
			// the base. A scale of 0 collapses it.
			mArrowPath.lineTo(mArrowWidth * mArrowScale, 0);
			mArrowPath.lineTo((mArrowWidth * mArrowScale / 2), (mArrowHeight * mArrowScale));
			mArrowPath.offset(x-inset, y);	// Move the head to the point on the arc where the spinner starts
			mArrowPath.close();

			mArrowPaint.setColor(mColors[mColorIndex]);
			// startAngle + sweep equals endAngle, so the head sits 5 degrees short of the arc's
			// end. The canvas is not restored afterwards. The circle below shares the pivot, so
			// the rotation does not move it.
			c.rotate(startAngle + sweep - 5, bounds.exactCenterX(), bounds.exactCenterY());	// Rotate the head around the center of the spinner
			c.drawPath(mArrowPath, mArrowPaint);
		}

		// draw the background circle if the spinner is not fully opaque
		if (mAlpha < 255) {
			mCirclePaint.setColor(mCircleColor);
			// Set after setColor so the color's own alpha is replaced.
			mCirclePaint.setAlpha(255 - mAlpha);
			c.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2, mCirclePaint);
		}
	}

	/**
	 * Sets the color filter and invalidates the drawable.
	 *
	 * @param filter the color filter to applied to the spinner paint
	 */
	public final void setColorFilter(ColorFilter filter) {
		mArcPaint.setColorFilter(filter);
		invalidateCallback();
	}

	public final void setShowArrow(boolean show) {
		if (mShowArrow != show) {
			mShowArrow = show;
			invalidateCallback();
		}
	}

	/**
	 * Colors must be supplied through setColors before the first drawSpinner, because drawing
	 * indexes mColors.
	 */
	public SpinnerDrawer(Drawable.Callback callback) {
		mCallback = callback;
		mArcPaint.setStrokeCap(Paint.Cap.SQUARE);
		mArcPaint.setAntiAlias(true);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArrowPaint.setStyle(Paint.Style.FILL);
		mArrowPaint.setAntiAlias(true);
	}

	/**
	 * Keeps the caller's array itself. The index restarts at 0 so it stays within the new array.
	 */
	public final void setColors(int [] colors) {
		this.mColors = colors;
		mColorIndex = 0;
	}

	public final float getStartAngle() {
		return mStartAngle;
	}
	
	public final void saveAngles() {
		mSavedStart = mStartAngle;
		mSavedEnd = mEndAngle;
		mSavedRotation = mRotation;
	}
	
	public final void setStartAngle(float startAngle) {
		mStartAngle = startAngle;
		invalidateCallback();
	}
	
	public final void resetColor(int i) {
		mColorIndex = 0;
	}

	public final float getSavedStart() {
		return mSavedStart;
	}

	/**
	 * Each setter below invalidates, so a reset requests three redraws.
	 */
	public final void reset() {
		mSavedStart = 0.0f;
		mSavedEnd = 0.0f;
		mSavedRotation = 0.0f;
		setStartAngle(0.0f);
		setEndAngle(0.0f);
		setRotation(0.0f);
	}

	public final void setEndAngle(float endAngle) {
		mEndAngle = endAngle;
		invalidateCallback();
	}
	
	/**
	 * No invalidation happens here. The new opacity appears on the next redraw. Values of 255 or
	 * more skip the background circle.
	 */
	public final void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	public final float getSavedEnd() {
		return mSavedEnd;
	}
	
	public final void setRotation(float rotation) {
		mRotation = rotation;
		invalidateCallback();
	}
	
	public final float getEndAngle() {
		return mEndAngle;
	}

	public final void setArrowScale(float scale) {
		// Invalidates only when the scale actually changes.
		if (scale != mArrowScale) {
			mArrowScale = scale;
			invalidateCallback();
		}
	}
	
	public final float getSavedRotation() {
		return mSavedRotation;
	}

}
