/*
 * Settings page for keeping the screen on and showing the selection scroller, which copies each
 * change into AppSettings and requests a refresh.
 */
package vu.de.gunni.hotspotscanner;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import vu.de.gunni.hotspotscanner.free.R;

public class PreferenceFragmentUI extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

	private CheckBoxPreference keepScreenOnPref;
	private Preference showSelectionScrollerPref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_ui);
		// CheckBoxPreference here is a class from this package, not the platform one, since only
		// android.preference.Preference is imported.
		keepScreenOnPref = (CheckBoxPreference) findPreference("prefKeepScreenOn");
		keepScreenOnPref.setOnPreferenceChangeListener(this);
		showSelectionScrollerPref = findPreference("prefShowSelectionScroller");
		showSelectionScrollerPref.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == keepScreenOnPref) {
			// Besides being stored, the keep-screen-on flag is applied at once to the view
			// returned by getView.
			keepScreenOnPref.getView().setKeepScreenOn((Boolean) newValue);
			AppSettings.keepScreenOn = (Boolean) newValue;
		} else if (preference == showSelectionScrollerPref) {
			AppSettings.showSelectionScroller = (Boolean) newValue;
		}
		AppSettings.requestRefresh();
		// Returning true lets the preference store the new value.
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AppSettings.lastPreferenceFragment = this.getClass().getName();
	}

}
