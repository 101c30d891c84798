/*
 * Settings page that only inflates the channel preferences and, on resume, records its class name
 * so Preferences can reopen it.
 */
package vu.de.gunni.hotspotscanner;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import vu.de.gunni.hotspotscanner.free.R;

public class PreferenceFragmentChannel extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_channel);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppSettings.lastPreferenceFragment = this.getClass().getName();
	}

}
