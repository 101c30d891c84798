package vu.de.gunni.hotspotscanner;

import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

/**
 * Layout parameters that fill the parent.
 */
final class LayoutHolder
{	static LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
}
