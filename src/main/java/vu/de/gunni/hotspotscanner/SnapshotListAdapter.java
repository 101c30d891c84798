/*
 * Lists the files in the SnapshotDialog's snapshotFiles array, one row per file showing its name
 * without extension, an export type label for CSV files and the date it was last modified. The
 * array is read on each call rather than copied, so a null array shows an empty list.
 */
package vu.de.gunni.hotspotscanner;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Date;

import vu.de.gunni.hotspotscanner.free.R;

final class SnapshotListAdapter extends BaseAdapter {
	private SnapshotDialog snapshotDialog;

	SnapshotListAdapter(final SnapshotDialog dialog) {
		this.snapshotDialog = dialog;
	}

	@Override
	public final int getCount() {
		return this.snapshotDialog.snapshotFiles == null ? 0
				: this.snapshotDialog.snapshotFiles.length;
	}

	@Override
	public final Object getItem(final int position) {
		// Returns null for a null array or a position past its end.
		return this.snapshotDialog.snapshotFiles == null
				|| this.snapshotDialog.snapshotFiles.length <= position ? null
				: this.snapshotDialog.snapshotFiles[position];
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		// Only a view of exactly the LinearLayout class is reused; anything else, subclasses
		// included, is inflated anew.
		if (convertView == null || !convertView.getClass().equals(LinearLayout.class)) {
			convertView = View.inflate(this.snapshotDialog, R.layout.snapshot_item, null);
		}
		final TextView fileNameView = (TextView) convertView
				.findViewById(R.id.dlgSnapshot_FileNameTextView);
		final TextView fileTypeView = (TextView) convertView
				.findViewById(R.id.dlgSnapshot_FileTypeTextView);
		final TextView fileTimeView = (TextView) convertView
				.findViewById(R.id.dlgSnapshot_FileTimeTextView);
		final File file = this.snapshotDialog.snapshotFiles[position];
		fileNameView.setText(SnapshotDialog.stripExtension(file.getName()));
		// The check ignores case, so ".CSV" matches too.
		if (file.getName().toLowerCase()
				.endsWith(".csv")) {
			fileTypeView.setText(R.string.strSnapshotExportFileType);
		}
		// lastModified may throw SecurityException, in which case "N/A" is shown; the date uses
		// the user's date format, without time.
		try {
			final Date date = new Date(file.lastModified());
			fileTimeView
					.setText(DateFormat.getDateFormat(this.snapshotDialog).format(date));
		} catch (final SecurityException e) {
			fileTimeView.setText("N/A");
		}
		return convertView;
	}
}
