/*
 * Finishes the MainActivity passed in when the dialog it listens to is cancelled; the dialog
 * argument itself is not used.
 */
package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;

final class ActivityFinishOnCancelListener implements DialogInterface.OnCancelListener {
	private MainActivity activity;

	ActivityFinishOnCancelListener(final MainActivity a) {
		this.activity = a;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		this.activity.finish();
	}
}
