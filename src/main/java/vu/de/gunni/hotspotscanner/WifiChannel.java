package vu.de.gunni.hotspotscanner;

/**
 * A Wi-Fi channel with its centre frequency, the channel lists of both bands and the conversions
 * between channels, frequencies, regions and the channel bit masks kept in the settings.
 */
public final class WifiChannel {
	private static final WifiChannel[][] bands = {
			{ new WifiChannel(1), new WifiChannel(2), new WifiChannel(3), new WifiChannel(4),
					new WifiChannel(5), new WifiChannel(6), new WifiChannel(7),
					new WifiChannel(8), new WifiChannel(9), new WifiChannel(10),
					new WifiChannel(11), new WifiChannel(12), new WifiChannel(13),
					new WifiChannel(14) },
			{ new WifiChannel(36), new WifiChannel(40), new WifiChannel(44), new WifiChannel(48),
					new WifiChannel(52), new WifiChannel(56), new WifiChannel(60),
					new WifiChannel(64), new WifiChannel(100), new WifiChannel(104),
					new WifiChannel(108), new WifiChannel(112), new WifiChannel(116),
					new WifiChannel(120), new WifiChannel(124), new WifiChannel(128),
					new WifiChannel(132), new WifiChannel(136), new WifiChannel(140),
					new WifiChannel(144), new WifiChannel(149), new WifiChannel(153),
					new WifiChannel(157), new WifiChannel(161), new WifiChannel(165) } };

	/**
	 * Highest channel allowed per row of R.array.dlgPreferences_Band2400MHzRegions: North America
	 * (1-11), Japan (1-14), Europe (1-13).
	 */
	private static final int[] lastChannel2400 = { 11, 14, 13 };

	/**
	 * Highest channel allowed per row of R.array.dlgPreferences_Band5000MHzRegions: North America
	 * (36-165), Europe (36-140).
	 */
	private static final int[] lastChannel5000 = { 165, 140 };

	private final int channel;
	private final int frequency;

	private WifiChannel(final int channel) {
		this.channel = channel;
		// channel 14 lies 12 MHz above channel 13 instead of 5
		frequency = channel == 14 ? 2484 : channel < 14 ? 2407 + 5 * channel : 5000 + 5 * channel;
	}

	public int getChannel() {
		return channel;
	}

	public int getFrequency() {
		return frequency;
	}

	/**
	 * The channels of band 0 (2.4 GHz) or 1 (5 GHz), ascending. The array is shared: do not
	 * change it.
	 */
	public static WifiChannel[] bandChannels(final int band) {
		return bands[band];
	}

	/**
	 * The channel number, negative on the 5 GHz band, 0 when the frequency is no channel.
	 */
	public static int channelForFrequency(final int frequency) {
		if (frequency == 2484) {
			return 14;
		}
		if (frequency >= 2412 && frequency <= 2472 && (frequency - 2407) % 5 == 0) {
			return (frequency - 2407) / 5;
		}
		if (frequency > 5000 && frequency < 5900 && frequency % 5 == 0) {
			return -(frequency - 5000) / 5;
		}
		return 0;
	}

	public static int absChannelForFrequency(final int frequency) {
		return Math.abs(channelForFrequency(frequency));
	}

	/**
	 * Bit i is set when channels[i] is allowed in the region at that row of the band's regions
	 * array.
	 */
	public static long channelMask(final WifiChannel[] channels, final int region) {
		final int last = (channels[0].frequency < 3000 ? lastChannel2400 : lastChannel5000)[region];
		long mask = 0;
		for (int i = 0; i < channels.length; i++) {
			if (channels[i].channel <= last) {
				mask |= 1L << i;
			}
		}
		return mask;
	}

	/**
	 * The numbers of the band's channels whose bit is set, ascending.
	 */
	public static int[] channelsFromMask(final int band, final long mask) {
		final WifiChannel[] channels = bands[band];
		final int[] list = new int[Long.bitCount(mask)];
		int count = 0;
		for (int i = 0; i < channels.length; i++) {
			if ((mask & (1L << i)) != 0) {
				list[count++] = channels[i].channel;
			}
		}
		return list;
	}
}
