/*
 * Renames a snapshot file to the typed text plus ".csv" in the same folder. Empty input or a
 * failed rename shows a toast and reopens the rename dialog for the same file. On success the list
 * is reloaded and the old name is added to SnapshotState.changedSnapshotNames.
 */
package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import vu.de.gunni.hotspotscanner.free.R;

final class RenameSnapshotClickListener implements DialogInterface.OnClickListener {
	private SnapshotDialog dialog;
	private final EditText nameInput;
	private final File file;
	private final String oldName;

	RenameSnapshotClickListener(final SnapshotDialog dialog, final EditText nameInput,
			final File file, final String name) {
		this.dialog = dialog;
		this.nameInput = nameInput;
		this.file = file;
		this.oldName = name;
	}

	@Override
	public final void onClick(final DialogInterface dlg, final int which) {
		if (this.nameInput.length() == 0) {
			Toast.makeText(this.dialog, R.string.strEnterFilename, Toast.LENGTH_LONG).show();
			this.dialog.showRenameDialog(this.file);
		} else {
			// The typed text is used unchanged as the file name, e.g. "home" in folder dir gives
			// dir/home.csv.
			final File renamed = new File(this.file.getParent() + File.separator
					+ this.nameInput.getText() + ".csv");
			if (this.file.renameTo(renamed)) {
				this.dialog.reloadFiles();
				SnapshotState.changedSnapshotNames.add(this.oldName);
			} else {
				Toast.makeText(this.dialog, R.string.strRenameFailure, Toast.LENGTH_LONG).show();
				this.dialog.showRenameDialog(this.file);
			}
		}
	}
}
