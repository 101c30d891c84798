/*
 * On click, shows a long scanning-resumed toast and then calls the activity's exitSnapshot.
 */
package vu.de.gunni.hotspotscanner;

import android.view.View;
import android.widget.Toast;

import vu.de.gunni.hotspotscanner.free.R;

final class ResumeScanClickListener implements View.OnClickListener {
	private MainActivity activity;

	ResumeScanClickListener(final MainActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(final View v) {
		Toast.makeText(this.activity, R.string.strScanningResumed, Toast.LENGTH_LONG).show();
		this.activity.exitSnapshot();
	}
}
