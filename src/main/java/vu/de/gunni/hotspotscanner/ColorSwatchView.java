/*
 * Custom view that paints one color three ways in a row: a solid swatch, a parabola image over
 * that color, and a line trace over black. setColor stores the color and invalidates the view, so
 * onDraw repaints every slot from that field.
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import vu.de.gunni.hotspotscanner.free.R;

final class ColorSwatchView extends View {
	
	private Paint paint;
	private final float margin;
	private final float slotWidth;
	private int color;
	
	public ColorSwatchView(ColorConfigDialog dialog, Context context) {
		super(context);
		this.margin = 5 * ScreenMetrics.density;
		// Five slot widths plus three margins fill the screen width. For example, width 1080 at
		// density 3 gives margin 15 and slotWidth 207, so the slots start at 15, 429 and 843.
		this.slotWidth = (ScreenMetrics.screenWidth - 3*margin) / 5;
		this.paint = new Paint();
		this.paint.setColor(this.color);
		this.paint.setAntiAlias(true);
		this.setBackgroundResource(R.drawable.selector_color_config_item);
	}
	
	public final void setColor(int color) {
    	this.color = color;
    	this.paint.setColor(color);
    	invalidate();
	}
    
	@Override
    public final void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	int width = (int) slotWidth;
    	// Capping the height at the slot width keeps each swatch no taller than it is wide.
    	int height = Math.min(getHeight(), width);
		RectF rect = new RectF(margin, margin, slotWidth+margin, height-margin);
		this.paint.setStyle(Style.FILL);
		this.paint.setColor(color);
		canvas.drawRect(rect, paint);
    	rect.offset(2*slotWidth, 0);
    	// The decoded bitmap is kept in a static field and is decoded only while that field is
    	// still null.
    	if (ImageCache.bitmap == null) {
    		ImageCache.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.png_parabola);
    	}
    	this.paint.setStyle(Style.FILL);
		this.paint.setColor(color);
		rect.left += 1;
		rect.top += 1;
		canvas.drawRect(rect, paint);
    	rect.left -= 1;
		rect.top -= 1;
    	canvas.drawBitmap(ImageCache.bitmap, null, rect, paint);
    	rect.offset(2*slotWidth, 0);
		this.paint.setStyle(Style.FILL);
		this.paint.setColor(Color.BLACK);
		canvas.drawRect(rect, paint);
		this.paint.setStyle(Style.STROKE);
		this.paint.setColor(color);
		this.paint.setStrokeWidth(2.0f);
    	Path path = new Path();
    	path.moveTo(rect.left, height-margin);
    	path.lineTo(rect.left+slotWidth/3, margin);
    	path.lineTo(rect.left+slotWidth/3+slotWidth/5, height/2);
    	path.lineTo(rect.right, margin);
    	canvas.drawPath(path, paint);
    }
}
