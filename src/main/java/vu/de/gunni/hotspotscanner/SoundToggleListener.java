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
		// Persisted synchronously under "prefIndicatorSound". Turning it on re-evaluates the level
		// so the sound starts right away.
		Settings2.pendingRefresh = checked;
		Settings2.preferences.edit().putBoolean("prefIndicatorSound", Settings2.pendingRefresh).commit();
		fragment.beeper.setVisible(Settings2.pendingRefresh);
		if (Settings2.pendingRefresh) {
			fragment.updateLevel(false);
		}
	}

}
