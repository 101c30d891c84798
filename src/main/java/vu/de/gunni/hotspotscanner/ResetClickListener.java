package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;

/**
 * Called when the ok-button of the reset-confirmation dialog in {@link Preferences} is clicked.
 */
final class ResetClickListener implements DialogInterface.OnClickListener {
	
	private Preferences activity;

	ResetClickListener(Preferences act) {
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// apply() updates the in-memory preferences at once, so the reload below already sees the
		// cleared values.
		AppSettings.preferences.edit().clear().apply();
		// Reloading after the clear puts defaults back into Settings before the refresh and finish
		// requests.
		AppSettings.loadSettings(activity);
		AppSettings.requestRefresh();
		AppSettings.requestFinish();
		activity.finish();
	}

}
