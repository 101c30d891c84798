/*
 * Orders ScanData groups by comparing their head access points with ChildSort.apComparator; the
 * fragment argument is not stored.
 */
package vu.de.gunni.hotspotscanner;

import java.util.Comparator;

import vu.de.gunni.hotspotscanner.model.ScanData;

final class GroupNameComparator implements Comparator {
	GroupNameComparator(final ScanListFragment f) {
	}

	@Override
	public final int compare(final Object o1, final Object o2) {
		return ChildSort.apComparator.compare(((ScanData) o1).accessPoint,
				((ScanData) o2).accessPoint);
	}
}
