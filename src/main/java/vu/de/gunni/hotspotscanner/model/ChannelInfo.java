/*
 * Plain holder with public, mutable channel, frequency and level fields.
 */
package vu.de.gunni.hotspotscanner.model;

public final class ChannelInfo {
	
	public int frequency;
	public int channel;
	public int level;

	public ChannelInfo(int frequency, int channel, int level) {
		this.frequency = frequency;
		this.channel = channel;
		this.level = level;
	}
	
	@Override
	public final String toString() {
		// Channel 6 at 2437 with level -60 formats as "[6 (2437 MHz) : -60]".
		return String.format("[%d (%d MHz) : %d]", channel, frequency, level);
	}
}
