/*
 * Shows a dialog listing the app's languages and, on a choice, stores it, flags a refresh and a
 * finish, and closes the hosting activity. Preferences.onResume re-arms the finish flag, so it
 * passes on to the next activity that consumes it.
 */
package vu.de.gunni.hotspotscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import vu.de.gunni.hotspotscanner.free.R;

public class LanguagePreference extends DialogPreference implements DialogInterface.OnClickListener {

	/**
	 * Indexed by list position, so the order must match the entries of
	 * R.array.dlgPreferences_Languages shown in the dialog.
	 */
	private static final String[] languageCodes = {
		"en", "de", "es", "fr", "it", "pt", "ru"
	};

	public LanguagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LanguagePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		builder.setItems(getContext().getResources().getStringArray(R.array.dlgPreferences_Languages), this);
		builder.setPositiveButton(R.string.dlgPreferences_LanguageDefault, this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		default:
			// Item clicks give the list index, 0 and up; the positive button gives
			// BUTTON_POSITIVE, which stores null to mean the device language.
			AppSettings.language = (which == DialogInterface.BUTTON_POSITIVE) ? null : languageCodes[which];
			AppSettings.preferences.edit().putString("prefLanguage", AppSettings.language).commit();
			AppSettings.requestRefresh();
			// The finish flag is set as well, so activities that later check consumeFinish close
			// too, not only this one.
			AppSettings.requestFinish();
			((Activity) getContext()).finish();
		}
	}

}
