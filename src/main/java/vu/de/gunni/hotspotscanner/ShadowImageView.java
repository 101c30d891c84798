/*
 * Image view whose background is a ShapeDrawable circle from ShadowOval, painted off-white with a
 * soft drop shadow. Padding and, before Lollipop, a larger measured size leave room for the
 * shadow.
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

final class ShadowImageView extends ImageView
{
    int shadowRadius;
    
    public ShadowImageView(final Context context, final int color, final float radius)
    {
        super(context);
        
        final float density = getContext().getResources().getDisplayMetrics().density;
        
        // With density 2, shadowRadius is 7 px and the circle diameter is 80 px.
        shadowRadius = (int)(3.5f * density);
        final int diameter = (int)(20f * density * 2);
        
        ShapeDrawable d = new ShapeDrawable(new ShadowOval(this, shadowRadius, diameter));
        // Paint shadow layers on shapes need software rendering on older platforms, so the view
        // uses a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, d.getPaint());
        
        final float xOffset = 0.0f * density;
        final float yOffset = 1.75f * density;
        final int shadowColor = 0x1e000000;
        d.getPaint().setShadowLayer(shadowRadius, (int)xOffset, (int)yOffset, shadowColor);
        
        setPadding(shadowRadius, shadowRadius, shadowRadius, shadowRadius);
        
        d.getPaint().setColor(0xFFFAFAFA);
        setBackgroundDrawable(d);
    }
    
    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP))
        {
            // Adds shadowRadius on each side, for example 14 px in each direction at radius 7.
            setMeasuredDimension(getMeasuredWidth() + (shadowRadius << 1), getMeasuredHeight() + (shadowRadius << 1));
        }
    }
    
    @Override
    public final void setBackgroundColor(final int color)
    {
        // Recolors the circle's paint instead of replacing the background; with any other
        // background the call does nothing.
        if(getBackground() instanceof ShapeDrawable)
        {
            final ShapeDrawable shapeDrawable = (ShapeDrawable) getBackground();
            shapeDrawable.getPaint().setColor(color);
        }
    }
}
