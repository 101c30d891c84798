package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.widget.Toast;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * 
 * Handle BEEP-sound playback.
 *
 */
public final class BeepPlayer {
	
	private SoundPool soundPool;
	private int soundId;
	private int streamId;
	private boolean looping;
	private boolean soundEnabled;
	private boolean active;
	private Context context;
	boolean loaded;

	public BeepPlayer(Context context) {
		this.context = context;
		// The pool allows only one stream at a time.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		if (soundPool == null) {
			Toast.makeText(this.context, this.context.getString(R.string.strCannotPlaySound), Toast.LENGTH_SHORT).show();
		} else {
			soundPool.setOnLoadCompleteListener(new BeepLoadListener(this));
			soundId = soundPool.load(this.context, R.raw.snd_beep, 1);
		}
	}

	/**
	 * Does nothing until the sound has loaded. It plays only while both active and soundEnabled
	 * are set.
	 */
	public final void updatePlayback() {
		if (!loaded)
			return;

		if (active && soundEnabled) {
			// A single beep stops any earlier stream first.
			if (!looping)
				stopSound();

			// A looping stream that was paused is resumed rather than started again. A loop count
			// of -1 repeats forever.
			if (streamId == 0) {
				streamId = soundPool.play(soundId, 1.0f, 1.0f, 1, looping ? -1 : 0, 1.0f);
			} else {
				soundPool.resume(streamId);
			}

			// A single beep's stream is forgotten, so the next call plays a fresh beep.
			if (!looping)
				streamId = 0;

		} else {
			// Pausing keeps streamId, so a loop can resume later.
			if (streamId > 0)
				soundPool.pause(streamId);
		}
	}

	/**
	 * Set whether the beep is switched on; switching it off pauses playback
	 */
	public final void setActive(boolean active) {
		// Switching on does not start playback by itself. The next startLoop, stopLoop or load
		// completion does.
		this.active = active;
		if (!active)
			updatePlayback();
	}

	/**
	 * Indicates whether sound playback is currently allowed
	 */
	public final boolean isSoundEnabled() {
		return soundEnabled;
	}

	/**
	 * Stop normal or looping playback and ensure it won't automatically resume
	 */
	public final void stopSound() {
		looping = false;

		// A streamId of 0 means there is no stream.
		if (streamId > 0) {
			soundPool.stop(streamId);
			streamId = 0;
		}
	}

	/**
	 * Allow or prohibit sound playback; prohibiting it pauses playback
	 */
	public final void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
		if (!enabled)
			updatePlayback();
	}

	/**
	 * Start loop playback if playback is allowed
	 */
	public final void startLoop() {
		looping = true;
		updatePlayback();
	}

	/**
	 * Leave loop mode and play a single beep if playback is allowed
	 */
	public final void stopLoop() {
		looping = false;
		updatePlayback();
	}
}
