/*
 * Saves the sound toggle's state to preferences and passes it on to the meter's beeper.
 */
package vu.de.gunni.hotspotscanner;

import android.widget.CompoundButton;

/**
 * 
 * Switch the signal beep on or off.
 *
 */
final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	private MeterFragment fragment;

	SoundToggleListener(MeterFragment meterUi) {
		fragment = meterUi;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton toggle, boolean checked) {
		AppSettings.indicatorSound = checked;
		AppSettings.preferences.edit().putBoolean("prefIndicatorSound", AppSettings.indicatorSound).commit();
		fragment.beeper.setActive(AppSettings.indicatorSound);
		// setActive(true) starts no sound by itself, so the level is checked again to resume
		// beeping.
		if (AppSettings.indicatorSound) {
			fragment.updateLevel(false);
		}
	}

}
