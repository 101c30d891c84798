/*
 * Deletes the chosen files when the confirm button is clicked, adding each deleted file's name
 * without extension to SnapshotState.changedSnapshotNames, and reloads the dialog's list when at
 * least one file was removed.
 */
package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

import vu.de.gunni.hotspotscanner.free.R;

final class DeleteSnapshotsClickListener implements DialogInterface.OnClickListener {
	private SnapshotDialog dialog;
	private final File[] files;

	DeleteSnapshotsClickListener(final SnapshotDialog dialog, final File[] files) {
		this.dialog = dialog;
		this.files = files;
	}

	@Override
	public final void onClick(final DialogInterface dlg, final int which) {
		int deletedCount = 0;
		try {
			for (final File file : this.files) {
				final String name = SnapshotDialog.stripExtension(file.getName());
				// The first failed delete shows a toast naming that file and stops the loop; files
				// deleted before it stay deleted and still trigger the reload.
				if (file.delete()) {
					SnapshotState.changedSnapshotNames.add(name);
					deletedCount++;
				} else {
					Toast.makeText(
							this.dialog,
							this.dialog.getString(R.string.strDeleteFailureReason, name),
							Toast.LENGTH_LONG).show();
					break;
				}
			}
		} catch (final SecurityException e) {
			// A SecurityException also ends the loop, reporting the exception text in place of a
			// file name.
			Toast.makeText(
					this.dialog,
					this.dialog.getString(R.string.strDeleteFailureReason, e.toString()),
					Toast.LENGTH_LONG).show();
		}
		if (deletedCount > 0) {
			this.dialog.reloadFiles();
		}
	}
}
