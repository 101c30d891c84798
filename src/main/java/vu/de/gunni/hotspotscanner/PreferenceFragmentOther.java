/*
 * Settings page for duplicate merging and encryption display that copies each change into
 * AppSettings as it happens and asks for a refresh. The merge entry shows a summary built from its
 * title and the chosen entry, rebuilt at creation and on every change of that value.
 */
package vu.de.gunni.hotspotscanner;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import vu.de.gunni.hotspotscanner.free.R;

public class PreferenceFragmentOther extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

	private ListPreference mergeDuplicatesPref;
	private Preference showFullEncryptionPref;
	private Preference showOpenNetworkPref;

	/**
	 * Joins the title with the entry at index AppSettings.mergeDuplicates, so that value must be a
	 * valid entry index. Runs of the ellipsis character become one space and a final period is
	 * added if missing: a title "Merge…" with entry "by name" gives "Merge by name."
	 */
	private void updateMergeSummary() {
		String summary = ((String) mergeDuplicatesPref.getTitle()
				+ mergeDuplicatesPref.getEntries()[AppSettings.mergeDuplicates])
				.replaceAll("\u2026+", " ");
		if (summary.charAt(summary.length() - 1) != '.') {
			summary += '.';
		}
		mergeDuplicatesPref.setSummary(summary);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_other);
		mergeDuplicatesPref = (ListPreference) findPreference("prefMergeDuplicates");
		mergeDuplicatesPref.setOnPreferenceChangeListener(this);
		updateMergeSummary();
		showFullEncryptionPref = findPreference("prefShowFullEncryption");
		showFullEncryptionPref.setOnPreferenceChangeListener(this);
		showOpenNetworkPref = findPreference("prefShowOpenNetworkIndicator");
		showOpenNetworkPref.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == mergeDuplicatesPref) {
			// List values arrive as strings, so the index is parsed before updateMergeSummary
			// reads it.
			AppSettings.mergeDuplicates = Integer.valueOf((String) newValue);
			updateMergeSummary();
		} else if (preference == showFullEncryptionPref) {
			AppSettings.showFullEncryption = (Boolean) newValue;
		} else if (preference == showOpenNetworkPref) {
			AppSettings.showOpenNetworkIndicator = (Boolean) newValue;
		}
		// Any of the three changes requests a refresh; returning true lets the new value be saved.
		AppSettings.requestRefresh();
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		AppSettings.lastPreferenceFragment = this.getClass().getName();
	}

}
