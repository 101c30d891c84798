package vu.de.gunni.hotspotscanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import vu.de.gunni.hotspotscanner.model.ChannelInfo;

public final class AccessPointList extends ArrayList<AccessPoint> {
	private static final Comparator<ChannelInfo> comparator = new ScoreComparator();

	/**
	 * Starts at 100 and subtracts a penalty for each other network whose band overlaps the
	 * frequency. The result never drops below 0.
	 */
	public final int computeChannelScore(final int frequency, final boolean matchByBssid,
			final String ignoreName) {
		int channelScore = 100;
		for (final AccessPoint ap : this) {
			// binarySearch needs ScanResults.ignoredBssids sorted. When matchByBssid is true,
			// ignoreName is matched against the BSSID instead of the SSID.
			if (Collections.binarySearch(ScanResults.ignoredBssids, ap.bssid) < 0
					&& (ignoreName == null || !ignoreName
							.equals(matchByBssid ? ap.bssid : ap.ssid))) {
				final int frequencyDistance = Math.abs(frequency - ap.frequency);
				if (frequencyDistance < ap.width) {
					// overlapping network: penalty grows with its signal and shrinks with distance
					channelScore -= ((100 + ap.level) * (70 - (frequencyDistance << 1)) + 30) / 60;
				}
			}
		}
		return channelScore > 0 ? channelScore : 0;
	}

	/**
	 * Returns 0 when the BSSID is not in the list.
	 */
	public final int getFrequency(final String bssid) {
		for (final AccessPoint ap : this) {
			if (ap.bssid.equals(bssid)) {
				return ap.frequency;
			}
		}
		return 0;
	}

	/**
	 * channelCandidates must be sorted for Arrays.binarySearch.
	 */
	public final ArrayList<ChannelInfo> getBestChannels(final int[] channelCandidates,
			final String myBssid) {
		final ArrayList<ChannelInfo> bestChannels = new ArrayList<ChannelInfo>();
		final int channelScore = getChannelScore(myBssid);
		for (final ChannelInfo info : HotspotBands.bandLists[HotspotBands.currentBand]) {
			final int quality = info.level;
			// With a current score of 70, a channel at 81 qualifies and one at 80 does not; a 100
			// channel qualifies unless the current score is already 100.
			if (Arrays.binarySearch(channelCandidates, info.channel) >= 0
					&& (channelScore < 85 && quality - channelScore > 10 || channelScore != 100
							&& quality == 100)) {
				bestChannels.add(info);
			}
		}
		Collections.sort(bestChannels, comparator);
		return bestChannels;
	}

	/**
	 * Merge mode 0: my network follows the strongest access point of its name. Stores the new
	 * BSSID in AppSettings.myApBssid and the "prefMyApBSSID" preference; the caller refreshes the
	 * views.
	 *
	 * @return true when the BSSID of my network changed
	 */
	public final boolean followStrongest() {
		AccessPoint strongest = null;
		for (final AccessPoint ap : this) {
			if (ap.ssid.equals(AppSettings.myApSsid)
					&& (strongest == null || ap.level > strongest.level)) {
				strongest = ap;
			}
		}
		if (strongest == null || strongest.bssid.equals(AppSettings.myApBssid)) {
			return false;
		}
		AppSettings.myApBssid = strongest.bssid;
		AppSettings.preferences.edit().putString("prefMyApBSSID", strongest.bssid).commit();
		return true;
	}

	public final AccessPoint findAccessPoint(final String bssid) {
		for (final AccessPoint ap : this) {
			if (ap.bssid.equals(bssid)) {
				return ap;
			}
		}
		return null;
	}

	/**
	 * Scores the network with this BSSID, ignoring itself by BSSID or SSID depending on
	 * mergeDuplicates. Returns 0 when the BSSID is absent.
	 */
	public final int getChannelScore(final String bssid) {
		final boolean ignoreBssid = AppSettings.mergeDuplicates == 2;
		for (final AccessPoint ap : this) {
			if (ap.bssid.equals(bssid)) {
				return computeChannelScore(ap.frequency, ignoreBssid, ignoreBssid ? ap.bssid
						: ap.ssid);
			}
		}
		return 0;
	}

	/**
	 * Clamps to a -100 floor, and returns -100 when the BSSID is absent.
	 */
	public final int getLevel(final String bssid) {
		for (final AccessPoint ap : this) {
			if (ap.bssid.equals(bssid)) {
				return ap.level < -100 ? -100 : ap.level;
			}
		}
		return -100;
	}
}
