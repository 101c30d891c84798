/*
 * Dialog click handler that applies the full ColorPalette colors to the dialog it was built with,
 * whichever button was pressed.
 */
package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;

final class ColorConfigClickListener implements DialogInterface.OnClickListener {
	
	private ColorConfigDialog dialog;
	
	ColorConfigClickListener(ColorConfigDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ColorConfigDialog.applyColors(this.dialog, ColorPalette.colors);
	}
	
}
