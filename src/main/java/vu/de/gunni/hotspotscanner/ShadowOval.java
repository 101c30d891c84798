/*
 * Oval shape that draws a gradient shadow disk and then the solid disk, both centered in the
 * owning view, using the diameter and shadow radius passed in by ShadowImageView.
 */
package vu.de.gunni.hotspotscanner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.shapes.OvalShape;

final class ShadowOval extends OvalShape
{
    private RadialGradient gradient;
    private Paint paint;
    private ShadowImageView owner;
    private int diameter;
    
    public ShadowOval(final ShadowImageView ownr, final int shadowRadius, final int diam)
    {
        super();
        paint = new Paint();
        owner = ownr;
        owner.shadowRadius = shadowRadius;
        diameter = diam;
        // This is integer division: a diameter of 80 puts the gradient center at 40, 40.
        final float ovalCenterX = diameter/2;
        final float ovalCenterY = diameter/2;
        gradient = new RadialGradient(ovalCenterX, ovalCenterY, owner.shadowRadius, new int[] { 0x3D000000, Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }
    
    @Override
    public final void draw(final Canvas canvas, final Paint paint)
    {
        final int viewWidth = owner.getWidth();
        final int viewHeight = owner.getHeight();
        // The paint parameter hides the field. this.paint carries the gradient for the outer ring,
        // radius 40 + 7 = 47 in the example, while the ShapeDrawable's own paint fills the inner
        // disk.
        canvas.drawCircle(viewWidth/2, viewHeight/2, (diameter/2) + owner.shadowRadius, this.paint);
        canvas.drawCircle(viewWidth/2, viewHeight/2, diameter/2, paint);
    }
}
