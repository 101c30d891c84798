/*
 * Accepts files whose names end in ".csv" in any letter case; the dialog argument is not kept.
 */
package vu.de.gunni.hotspotscanner;

import java.io.File;
import java.io.FilenameFilter;

final class CsvFilenameFilter implements FilenameFilter {
	CsvFilenameFilter(final SnapshotDialog dialog) {
	}

	@Override
	public final boolean accept(final File dir, final String name) {
		return name.toLowerCase().endsWith(".csv");
	}
}
