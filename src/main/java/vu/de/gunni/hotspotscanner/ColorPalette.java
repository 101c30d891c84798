/*
 * Shared table of twelve fully opaque ARGB colors, plus one shared zero-length array.
 */
package vu.de.gunni.hotspotscanner;

import android.graphics.Color;

final class ColorPalette {
	
	static final int[] colors = {
		Color.RED,
		0xff00e000,
		0xff4040ff,
		Color.YELLOW,
		Color.MAGENTA,
		Color.CYAN,
		0xff80c000,
		0xff8000ff,
		Color.rgb(255, 128, 0),
		0xff0080ff,
		Color.rgb(255, 0, 128),
		0xff00c080
	};
	
	static final int[] noColors = new int[0];
}
