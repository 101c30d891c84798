package vu.de.gunni.hotspotscanner;

import android.widget.LinearLayout;

/**
 * Shared layout params for wrap content dimensions
 *
 */
final class WrapContentParams {

	/**
	 * One instance is shared, so changing its fields affects every view using it.
	 */
	static LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, 
			LinearLayout.LayoutParams.WRAP_CONTENT);
}
