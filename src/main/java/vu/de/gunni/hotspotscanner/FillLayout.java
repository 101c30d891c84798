/*
 * Holds one shared layout-params object that makes a child fill its LinearLayout parent in both
 * directions.
 */
package vu.de.gunni.hotspotscanner;

import android.widget.LinearLayout;

final class FillLayout
{
	static LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
}
