package vu.de.gunni.hotspotscanner;

import android.media.SoundPool;

/**
 * Called when {@link BeepPlayer} gets the loaded sound to play
 *
 */
final class BeepLoadListener implements SoundPool.OnLoadCompleteListener {
	
	private BeepPlayer beeper;

	BeepLoadListener(BeepPlayer beeper) {
		this.beeper = beeper;
	}
	
	@Override
	public void onLoadComplete(final SoundPool pool, final int soundId, final int status) {
		// Status 0 means the load succeeded. Playback then catches up with whatever was already
		// requested.
		if (status == 0) {
			beeper.loaded = true;
			beeper.updatePlayback();
		}
	}
}
