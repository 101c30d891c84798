/*
 * Finishes the MainActivity passed in when its dialog is cancelled; the dialog argument itself is
 * ignored.
 */
package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;

final class DialogFinishOnCancelListener implements DialogInterface.OnCancelListener {
	private MainActivity activity;

	DialogFinishOnCancelListener(final MainActivity a) {
		this.activity = a;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		this.activity.finish();
	}
}
