/*
 * Text view that paints a rounded bar behind its text, filled from the left in proportion to a 0
 * to 100 strength and outlined in gray.
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class SignalStrengthView extends TextView {

	private static final int barColor = Color.argb(192, 128, 160, 0);

	private Paint outlinePaint = new Paint();
	private Paint fillPaint = new Paint();
	private int strength = 0;
	private RectF bounds = null;
	
	public SignalStrengthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(Color.GRAY);
		outlinePaint.setStrokeWidth(2);

		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(barColor);
	}

	public final void setStrength(int percent) {
		if (percent < 0) {
			percent = 0;
		} else if (percent > 100) {
			percent = 100;
		}
		strength = percent;
		// invalidate schedules a redraw with the new fill width.
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// bounds comes from onSizeChanged, which runs before the first draw; the fill width is
		// width × strength / 100, so 200 px at 40 gives 80 px.
		RectF fillBounds = new RectF(bounds);
		fillBounds.right = fillBounds.left + (fillBounds.width() * strength) / 100.0f;
		canvas.drawRoundRect(fillBounds, 5, 5, fillPaint);
		// The outline is drawn after the fill so it stays on top, and the superclass draws the
		// text last.
		canvas.drawRoundRect(bounds, 5, 5, outlinePaint);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		bounds = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
	}
	
}
