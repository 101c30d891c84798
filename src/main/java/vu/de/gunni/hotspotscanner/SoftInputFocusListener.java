/*
 * Forces the soft keyboard visible in the given AlertDialog's window once the watched view gains
 * focus; losing focus changes nothing, and the snapshot dialog argument is unused.
 */
package vu.de.gunni.hotspotscanner;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

final class SoftInputFocusListener implements View.OnFocusChangeListener {
	private final AlertDialog dialog;

	SoftInputFocusListener(final SnapshotDialog snapshotDialog, final AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			this.dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
