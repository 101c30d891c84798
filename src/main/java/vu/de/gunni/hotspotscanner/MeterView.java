/*
 * Draws a 90-degree signal meter for -100 to -40 dBm, with the needle angle given in degrees from
 * 0 to 90. The arc, the color gradient and the dBm scale are painted once into an off-screen
 * bitmap, which is rebuilt only when the view size changes. The needle is drawn over that bitmap
 * on every onDraw. Needle motion comes from a static sample queue: setLevel fills it with
 * one-degree steps, and the owner drains it through setLevelImmediate, one sample per delay.
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.View;

import vu.de.gunni.hotspotscanner.model.AngleDelay;

public final class MeterView extends View {

	private Bitmap buffer;
	private Rect dialRect;
	private Canvas bufferCanvas = new Canvas();
	private Paint baseArcPaint = new Paint();
	private Paint needleBackPaint = new Paint();
	private Paint tickPaint = new Paint();
	private Paint scalePaint = new Paint();
	private Paint textPaint = new Paint();
	private Paint pivotPaint = new Paint();
	private Paint gradientPaint = new Paint();
	private Paint needlePaint = new Paint();

	/**
	 * Sizes in pixels, scaled by screen density.
	 */
	private final int tickLength = Math.round(5.0f * ScreenMetrics.density);
	private final int textGap = Math.round(4.0f * ScreenMetrics.density);
	private final int minMargin = Math.round(1.0f * ScreenMetrics.density);
	private final int arcStrokeWidth = Math.round(10.0f * ScreenMetrics.density);
	private final int gradientInset = Math.round(7.0f * ScreenMetrics.density);

	private int radius;
	private float currentLevel = 0.0f;
	/**
	 * Delay of the last applied sample; it is the floor for the step delays of the next animation.
	 */
	private int minStepDelay;

	public MeterView(Context context) {
		super(context);

		baseArcPaint.setStyle(Style.STROKE);
		baseArcPaint.setStrokeWidth(2.0f * ScreenMetrics.density);
		baseArcPaint.setColor(Color.WHITE);
		baseArcPaint.setAntiAlias(true);

		needleBackPaint.setStyle(Style.STROKE);
		needleBackPaint.setStrokeWidth(2.0f * ScreenMetrics.density);
		needleBackPaint.setColor(Color.LTGRAY);
		needleBackPaint.setAntiAlias(true);

		needlePaint.setStyle(Style.STROKE);
		needlePaint.setStrokeWidth(2.0f * ScreenMetrics.density);
		needlePaint.setColor(Color.RED);
		needlePaint.setAntiAlias(true);
		needlePaint.setStrokeCap(Cap.ROUND);

		tickPaint.setStyle(Style.STROKE);
		tickPaint.setStrokeWidth(0.0f);
		tickPaint.setColor(Color.WHITE);
		tickPaint.setAntiAlias(true);

		scalePaint.setStyle(Style.STROKE);
		scalePaint.setStrokeWidth(2.0f * ScreenMetrics.density);
		scalePaint.setColor(Color.WHITE);
		scalePaint.setAntiAlias(true);

		textPaint.setStyle(Style.STROKE);
		textPaint.setStrokeWidth(0.0f);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textPaint.getTextSize() * ScreenMetrics.density);

		pivotPaint.setStyle(Style.FILL);
		pivotPaint.setColor(Color.WHITE);
		pivotPaint.setAntiAlias(true);

		gradientPaint.setStyle(Style.STROKE);
		gradientPaint.setStrokeWidth(arcStrokeWidth);
		gradientPaint.setAntiAlias(true);
	}

	private void drawScale(Canvas canvas) {
		float cx = dialRect.left + dialRect.width() / 2.0f;
		float cy = dialRect.bottom;

		for (int dbm = -100; dbm <= -40; ++dbm) {
			final int offset = dbm + 100;
			int len = tickLength;
			int width = 0;

			// Java's remainder keeps the sign, so for these negative values the half marks hit
			// case -5 and case 5 never matches. All other ticks keep width 0, a hairline.
			switch (dbm % 10) {
			case 0:
				len *= 2;
				width = 2;
				break;

			case 5:
			case -5:
				len = (len * 3) / 2;
				width = 2;
				break;
			}

			final float startY = dialRect.top;
			final float stopY = startY - len;
			final float textY = startY - tickLength * 2 - textGap;

			canvas.save();
			// Ticks start vertical at the arc top. Offset 0 turns -45 degrees, offset 30 (-70 dBm)
			// stays upright, and offset 60 turns +45 degrees.
			canvas.rotate(90.0f * (offset / 60.0f) - 45.0f, cx, cy);
			tickPaint.setStrokeWidth(width);
			canvas.drawLine(cx, startY, cx, stopY, tickPaint);

			if (0 == offset % 10) {
				String value = String.valueOf(dbm);
				if (dbm == -100 || dbm == -40)
					value += " dBm";
				canvas.drawText(value, cx, textY, textPaint);
			}

			canvas.restore();
		}
	}

	public static void clearPending() {
		SampleQueue.samples.clear();
	}

	public final void release() {
		// Dropping the bitmap makes onDraw build a new one on its next call.
		bufferCanvas.setBitmap(null);
		buffer = null;
	}

	public final void setLevelImmediate(float level, int delay) {
		if (level < 0)
			level = 0;

		if (level > 90)
			level = 90;

		currentLevel = level;
		minStepDelay = delay;
	}

	public final void setLevel(float level, boolean immediate) {
		// Clearing the queue drops any unfinished animation, so the new steps start from the last
		// applied level.
		SampleQueue.samples.clear();
		if (level < 0)
			level = 0;

		if (level > 90)
			level = 90;

		if (immediate) {
			setLevelImmediate(level, 0);
		} else {
			// One sample per degree, then the target with delay 0. From 10 to 40 the delays are 0,
			// 1, ... 29 ms, raised to at least minStepDelay. Moves of 1 degree or less skip the
			// steps.
			float steps = Math.abs(level - currentLevel);
			// A fractional distance adds an extra step: 2.5 degrees yields samples at start,
			// start±1 and start±2 before the target.
			if (steps > 1.0f) {
				final float delta = 30.0f / steps;
				float start = currentLevel;
				float stepSize = 1.0f * ((level > currentLevel) ? 1 : -1);
				float d = 0.0f;
				while (d < steps) {
					final int stepDelay = Math.round(delta * d);
					final int delay = (minStepDelay > stepDelay) ? minStepDelay : stepDelay;
					SampleQueue.samples.offer(new AngleDelay(start, delay));
					start += stepSize;
					d += 1.0f;
				}
			}
			SampleQueue.samples.offer(new AngleDelay(level, 0));
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		RectF arcBounds;

		if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
			buffer = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			bufferCanvas.setBitmap(buffer);

			String text = Integer.toString(-100) + " dBm";
			Rect textBounds = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			final int textHeight = textBounds.height();
			final int totalHeight = minMargin + textHeight + (2 * tickLength) + textGap;

			final int textWidth = textBounds.width();
			// Half the widest label plus a gap on each side keeps the end labels inside the view.
			final int margin = minMargin + (textWidth / 2) + textGap;
			final int assumedWidth = width - (2 * margin);

			// The chord of a 90-degree arc is the radius times root 2, so this radius makes the
			// arc span exactly assumedWidth. For example, 400 px gives sqrt(80000), about 283.
			radius = Math.round((float) Math.sqrt((assumedWidth * assumedWidth) / 2));
			int assumedHeight = radius;
			// The dial is centered vertically when there is room for it plus twice the label
			// height; otherwise it starts just below the labels.
			int offsetY = ((assumedHeight + (2 * totalHeight)) <= height) ? (height - assumedHeight) / 2 : totalHeight;

			dialRect = new Rect(margin, offsetY, width - margin, offsetY + assumedHeight);

			// Puts the circle's center at dialRect's bottom center, which is the pivot for the
			// ticks and the needle.
			final float cx = dialRect.left - (radius - assumedWidth / 2);
			final float cy = dialRect.top;

			arcBounds = new RectF(cx, cy, cx + 2 * radius, cy + 2 * radius);
			// Android angles run clockwise from the positive x axis, so 225 to 315 degrees is the
			// upper quarter of the circle.
			bufferCanvas.drawArc(arcBounds, 225, 90, false, baseArcPaint);

			// The gradient arc sits inside the white arc, shrunk by the inset plus half its stroke
			// width.
			final int gradInset = gradientInset + (arcStrokeWidth / 2);
			arcBounds.left += gradInset;
			arcBounds.top += gradInset;
			arcBounds.right -= gradInset;
			arcBounds.bottom -= gradInset;

			gradientPaint.setShader(new SweepGradient(arcBounds.centerX(), arcBounds.centerY(), GradientColors.colors,
					GradientStops.positions));

			bufferCanvas.drawArc(arcBounds, 225, 90, false, gradientPaint);
			drawScale(bufferCanvas);
		}

		canvas.drawBitmap(buffer, 0, 0, null);

		float cx = dialRect.left + dialRect.width() / 2.0f;
		float cy = dialRect.bottom;
		canvas.save();
		// The needle is drawn pointing left, so a 45-degree turn aims it at -100 dBm and a level
		// of 90 aims it at -40 dBm, matching the scale.
		canvas.rotate(45.0f + currentLevel, cx, cy);
		// The inner three quarters are drawn in light gray, then a red tip reaches tickLength past
		// the arc.
		canvas.drawLine(cx, cy, cx - radius + radius / 4, cy, needleBackPaint);
		canvas.drawLine(cx - radius + radius / 4, cy, cx - radius - tickLength, cy, needlePaint);
		canvas.restore();

		canvas.drawCircle(cx, cy, 2.0f * ScreenMetrics.density, pivotPaint);
	}
}
