/*
 * Sorts ChannelInfo entries by level, highest first, e.g. 90 comes before 40.
 */
package vu.de.gunni.hotspotscanner;

import java.util.Comparator;

import vu.de.gunni.hotspotscanner.model.ChannelInfo;

final class ScoreComparator implements Comparator<ChannelInfo> {
	@Override
	public final int compare(final ChannelInfo o1, final ChannelInfo o2) {
		return o2.level - o1.level;
	}
}
