/*
 * Shows the level of the chosen access point as a meter needle, an LED and beeps, using two chains
 * of messages on the inherited handler. MSG_ANIM_POLL plays back the needle samples that refresh
 * queues. MSG_BEEP_POLL blinks the LED, with one beep per blink, while the signal is in the middle
 * band, and pollScheduled keeps that chain single. onHide cancels both chains and mutes the
 * beeper, and showContent unmutes it.
 */
package vu.de.gunni.hotspotscanner;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import vu.de.gunni.hotspotscanner.free.R;
import vu.de.gunni.hotspotscanner.model.AngleDelay;

/**
 * Shows the signal level on a meter with LED and beep indication.
 */
public class MeterFragment extends BaseFragment {

	BeepPlayer beeper = new BeepPlayer(HotspotApplication.getContext());
	private MeterView meterView;
	private ToggleButton soundToggle;
	private ImageView ledView;
	private int beepDelay;
	private boolean ledOn = false;
	private boolean pollScheduled;

	/**
	 * Returns the current signal level in dBm
	 */
	private static int readSignalLevel() {
		return ScanResults.accessPoints.getLevel(AppSettings.myApBssid);
	}

	/**
	 * Update the sound and light level as appropriate
	 */
	final void updateLevel(boolean force) {
		// Forced calls, as from onCreateView, leave the LED, the beeper and the blink chain
		// untouched.
		if (force) {
			return;
		}
		
		int rssi = readSignalLevel();
		
		// Three bands: at or below -100 everything stops, at or above -60 the LED stays lit and
		// the beep loops, and in between the blink chain runs.
		if (rssi <= -100) {
			handler.removeMessages(MSG_BEEP_POLL);
			ledOn = false;
			ledView.setImageResource(R.drawable.png_led_off);
			pollScheduled = false;
			beeper.stopSound();
		} else if (rssi >= -60) {
			handler.removeMessages(MSG_BEEP_POLL);
			ledOn = true;
			ledView.setImageResource(R.drawable.png_led_on);
			pollScheduled = false;
			beeper.startLoop();
		} else {
			beeper.stopSound();
			// A stronger signal blinks faster: -80 dBm gives 1500 - 20 * 23 = 1040 ms per LED
			// phase, and -61 dBm gives 603 ms.
			beepDelay = 1500 - (rssi + 100) * 23;
			if(!pollScheduled) {
				handler.sendEmptyMessage(MSG_BEEP_POLL);
				pollScheduled = true;
			}
		}
	}

	@Override
	public final void onHide() {
		if(meterView != null)
			meterView.clearPending();
		handler.removeMessages(MSG_ANIM_POLL);
		handler.removeMessages(MSG_BEEP_POLL);
		pollScheduled = false;
		beeper.setSoundEnabled(false);		
	}

	@Override
	public final void refresh(boolean force) {
		if (meterView != null) {
			final float dbmRange = 60.0f;
			// Maps -100..-40 dBm onto 0..90 degrees; for example -70 dBm gives 90 * 30 / 60 = 45.
			// setLevel clamps values outside that range.
			final float newLevel = 90 * ((readSignalLevel() + 100) / dbmRange);
			meterView.setLevel(newLevel, force);
			// Starts the chain that plays back the queued needle samples, replacing any running one.
			handler.removeMessages(MSG_ANIM_POLL);
			handler.sendEmptyMessage(MSG_ANIM_POLL);
			updateLevel(force);
		}
	}

	@Override
	public final void showContent() {
		beeper.setSoundEnabled(true);
		super.showContent();
	}

	@Override
	public final void setKeepScreen(boolean enabled) {
		if (meterView != null)
			meterView.setKeepScreenOn(enabled);
	}

	public static final int MSG_ANIM_POLL = 2;
	public static final int MSG_BEEP_POLL = 1;
	
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_BEEP_POLL) {
			if (beeper.isSoundEnabled()) {
				if(ledOn) {
					ledView.setImageResource(R.drawable.png_led_off);
					ledOn = false;
				} else {
					// stopLoop plays one beep when the beeper is active, so each off-to-on switch
					// of the LED beeps once, and a full blink lasts twice beepDelay.
					beeper.stopLoop();
					ledView.setImageResource(R.drawable.png_led_on);
					ledOn = true;
				}
				handler.sendEmptyMessageDelayed(MSG_BEEP_POLL, beepDelay);
			} else {
				// With sound disabled the chain ends here, and clearing the flag lets updateLevel
				// start a new chain later.
				pollScheduled = false;
			}
		} else if (msg.what == MSG_ANIM_POLL) {
			AngleDelay ad = (AngleDelay) SampleQueue.samples.poll();
			// An empty queue ends the animation chain; otherwise each sample waits its own delay
			// before the next one is taken.
			if (ad != null) {
				meterView.setLevelImmediate(ad.getAngle(), ad.getDelay());
				meterView.invalidate();
				handler.sendEmptyMessageDelayed(MSG_ANIM_POLL, ad.getDelay());
			}
		}
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state)
	{
		if(rootView == null) {
			rootView = (ViewGroup)inflater.inflate(R.layout.meter, parent, false);
			meterView = new MeterView(parent.getContext());
			meterView.setLayoutParams(LayoutHolder.layoutParams);
			rootView.addView(meterView, 0);
			
			ledView = (ImageView)rootView.findViewById(R.id.dlgMeterUi_ImageViewLED);
			soundToggle = (ToggleButton)rootView.findViewById(R.id.dlgMeterUi_ButtonSound);
			soundToggle.setOnCheckedChangeListener(new SoundToggleListener(this));
			soundToggle.setChecked(AppSettings.indicatorSound);
		}
		refresh(true);
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (meterView != null) {
			meterView.release();
		}
		super.onDestroy();
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

}
