/*
 * On dismiss, calls the activity's removeDialog with the stored id, so the managed dialog is
 * dropped and built anew the next time it is shown.
 */
package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;

final class RemoveDialogOnDismissListener implements DialogInterface.OnDismissListener {
	private MainActivity activity;
	private final int dialogId;

	RemoveDialogOnDismissListener(final MainActivity a, final int dialogId) {
		this.activity = a;
		this.dialogId = dialogId;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		this.activity.removeDialog(this.dialogId);
	}
}
