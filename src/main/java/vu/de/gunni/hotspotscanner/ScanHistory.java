package vu.de.gunni.hotspotscanner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shared scan state, all static. Every non-null signalLevels list stays as long as knownAccessPoints,
 * and position i in each list belongs to knownAccessPoints.get(i).
 */
public final class ScanHistory {
	// snapshot history, oldest first
	public static ArrayList[]		history			= new ArrayList[50];

	public static ArrayList<CountedScanResult> knownAccessPoints		= new ArrayList<CountedScanResult>();

	// signal levels per snapshot, indexed like knownAccessPoints
	public static ArrayList[]		signalLevels	= new ArrayList[50];

	public static ArrayList<CountedScanResult>	selectedItems	= null;

	public static ArrayList shownItems = null;

	/**
	 * Appends ScanResults.accessPoints after the last filled slot, so an empty history stores it in
	 * slot 0. When slot 49 is filled, everything shifts down one and slot 0 is dropped.
	 */
	public static void pushSnapshot() {
		// find the last occupied slot
		int last = 49;
		while (last >= 0) {
			if (ScanHistory.history[last] != null) {
				break;
			}
			--last;
		}
		if (last >= 49) {
			// history full: drop the oldest snapshot
			for (int count = 1; count < 50; ++count) {
				ScanHistory.history[count - 1] = ScanHistory.history[count];
			}
			ScanHistory.history[49] = ScanResults.accessPoints;
			return;
		}
		ScanHistory.history[last + 1] = ScanResults.accessPoints;
	}

	/**
	 * Matches the entries of every history snapshot against the known
	 * access points and fills one signal level list per snapshot.
	 * Access points not seen in any snapshot are removed.
	 */
	public static void updateSignalLevels() {
		final long now = System.currentTimeMillis();
		// One flag per known access point, set when it shows up in any snapshot during this pass.
		final ArrayList<Boolean> found = new ArrayList<Boolean>(ScanHistory.knownAccessPoints.size());
		while (found.size() < ScanHistory.knownAccessPoints.size()) {
			found.add(false);
		}
		for (int strand = 0; strand < 50; ++strand) {
			if (ScanHistory.history[strand] != null) {
				final ArrayList<AccessPoint> scan = ScanHistory.history[strand];
				if (ScanHistory.signalLevels[strand] != null) {
					// A reused list is reset so that entries missing from this snapshot keep -100.
					Collections.fill(ScanHistory.signalLevels[strand], -100);
				}
				else {
					ScanHistory.signalLevels[strand] = new ArrayList<Integer>(ScanHistory.knownAccessPoints.size());
					for (int item = 0; item < ScanHistory.knownAccessPoints.size(); ++item) {
						ScanHistory.signalLevels[strand].add(-100);
					}
				}
				for (final AccessPoint entry : scan) {
					boolean hit = false;
					int index = -1;
					AccessPoint matched = null;
					// An entry already linked to a CountedScanResult takes its counter as the
					// index and skips the search.
					if (entry.match != null && entry.match instanceof CountedScanResult) {
						index = ((CountedScanResult)entry.match).getCounter();
					}
					if (index < 0) {
						for (int i = 0; i < ScanHistory.knownAccessPoints.size(); ++i) {
							final AccessPoint known = ScanHistory.knownAccessPoints.get(i);
							if (MainActivity.isSameAp(entry, known)) {
								index = i;
								matched = known;
								hit = true;
								break;
							}
						}
					}
					else {
						hit = true;
					}
					if (hit) {
						if (!found.get(index)) {
							found.set(index, true);
							// lastSeen is stamped only on the first sighting in a pass.
							ColorAssignment.colorFor(entry).lastSeen = now;
						}
						ScanHistory.signalLevels[strand].set(index, entry.level);
						// Only set by the search; storing the link lets the next pass use the
						// counter path.
						if (matched != null) {
							entry.match = matched;
						}
					}
					else {
						// A new access point gets its own position as counter, and found grows
						// with it to stay aligned.
						ScanHistory.knownAccessPoints.add(new CountedScanResult(entry, ScanHistory.knownAccessPoints.size()));
						found.add(true);
						ColorAssignment.colorFor(entry).lastSeen = now;
						// Every existing list grows by one. Only this snapshot gets the real
						// level; all others get -100.
						for (final ArrayList levels : ScanHistory.signalLevels) {
							if (levels != null) {
								if (levels == ScanHistory.signalLevels[strand]) {
									levels.add(entry.level);
								}
								else {
									levels.add(-100);
								}
							}
						}
					}
				}
			}
		}
		// Each entry is passed the removals so far as a negative count. With old entries 1 and 3
		// missing, old entry 4 gets -2 and ends at position 2.
		int index = 0;
		for (int count = 0; count < found.size(); ++count) {
			ScanHistory.knownAccessPoints.get(count).increment(index);
			if (!found.get(count)) { // not found anymore
				--index;
				// Removing at the same position everywhere keeps the lists aligned. Stepping count
				// back revisits the entry that moved into this position.
				found.remove(count);
				ScanHistory.knownAccessPoints.remove(count);
				for (int level = 0; level < ScanHistory.signalLevels.length; ++level) {
					if (ScanHistory.signalLevels[level] != null) {
						ScanHistory.signalLevels[level].remove(count);
					}
				}
				--count;
			}
		}
	}
}
