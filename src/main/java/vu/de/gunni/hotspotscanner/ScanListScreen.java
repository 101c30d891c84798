/*
 * Concrete final subclass of ScanListFragment that adds no members of its own.
 */
package vu.de.gunni.hotspotscanner;

public final class ScanListScreen
  extends ScanListFragment
{}
