package vu.de.gunni.hotspotscanner;

import java.util.ArrayList;

/**
 * Snapshot mode: the snapshot loaded and shown, and the live scan kept meanwhile.
 */

public final class SnapshotState
{
  /**
   * Character placed between the fields of an exported CSV line.
   */
  public static char csvSeparator = ',';

  public static String loadedSnapshotName = null;

  public static AccessPointList loadedSnapshot = null;
  public static String shownSnapshotName = null;
  public static AccessPointList liveScan = null;

  /**
   * The reference is final, but the list contents can still change.
   */
  public static final ArrayList<String> changedSnapshotNames = new ArrayList<String>();
  
}
