/*
 * Settings page for automatic scanning, the scan interval and turning Wi-Fi on automatically,
 * which copies each change into AppSettings and requests a refresh. The interval entry's summary
 * is looked up from the current AppSettings.autoScanInterval at creation and after every interval
 * change.
 */
package vu.de.gunni.hotspotscanner;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import java.util.Arrays;

import vu.de.gunni.hotspotscanner.free.R;

public class PreferenceFragmentScan extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

	private Preference autoScanPref;
	private Preference autoWifiOnPref;
	private ListPreference autoScanIntervalPref;
	
	/**
	 * Finds the entry whose value equals the current interval and shows its label.
	 * Arrays.binarySearch needs the entry values sorted ascending, and zero padding makes text
	 * order match numeric order. With five-character values and an interval of 3000 the key is
	 * "03000"; if nothing matches, or the list is empty, the summary shows the system's
	 * unknown-name string.
	 */
	private void updateIntervalSummary() {
		String intervalString = Integer.toString(AppSettings.autoScanInterval);
		CharSequence[] choices = autoScanIntervalPref.getEntryValues();
		if (choices.length > 0) {
			// entry values are zero-padded to a common width, so pad the key the same way
			int pos = Arrays.binarySearch(choices
					, (choices[0].length() > intervalString.length()) ? "0000000000"
							.substring(0, choices[0].length() - intervalString.length()) + intervalString : intervalString);
			if (pos >= 0) {
				autoScanIntervalPref.setSummary(autoScanIntervalPref.getEntries()[pos]);
			} else {
				autoScanIntervalPref.setSummary(android.R.string.unknownName);
			}
		} else {
			autoScanIntervalPref.setSummary(android.R.string.unknownName);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_scan);
		autoScanPref = findPreference("prefAutoScan");
		autoScanPref.setOnPreferenceChangeListener(this);
		autoWifiOnPref = findPreference("prefAutoWifiOn");
		autoWifiOnPref.setOnPreferenceChangeListener(this);
		autoScanIntervalPref = (ListPreference) findPreference("prefAutoScanInterval");
		autoScanIntervalPref.setOnPreferenceChangeListener(this);
		updateIntervalSummary();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == autoScanPref) {
			AppSettings.autoScan = (Boolean) newValue;
		} else if (preference == autoWifiOnPref) {
			AppSettings.autoWifiOn = (Boolean) newValue;
		} else if (preference == autoScanIntervalPref) {
			// Values are stored as padded strings, and Integer.valueOf drops the leading zeros, so
			// "03000" gives 3000.
			AppSettings.autoScanInterval = Integer.valueOf((String) newValue);
			updateIntervalSummary();
		}
		AppSettings.requestRefresh();
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AppSettings.lastPreferenceFragment = this.getClass().getName();
	}

}
