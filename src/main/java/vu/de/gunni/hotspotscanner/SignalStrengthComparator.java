/*
 * Sorts AccessPoint objects by signal level, strongest first, so -50 dBm comes before -80 dBm.
 */
package vu.de.gunni.hotspotscanner;

import java.util.Comparator;

final class SignalStrengthComparator implements Comparator {
	SignalStrengthComparator() {
	}

	@Override
	public final int compare(final Object o1, final Object o2) {
		final AccessPoint item1 = (AccessPoint) o1;
		final AccessPoint item2 = (AccessPoint) o2;
		return item2.level - item1.level;
	}
}
