/*
 * One shared Bitmap slot, null until some code assigns it.
 */
package vu.de.gunni.hotspotscanner;

import android.graphics.Bitmap;

final class ImageCache
{
    static Bitmap bitmap = null;

}
