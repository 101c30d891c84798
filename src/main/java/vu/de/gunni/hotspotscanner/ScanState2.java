package vu.de.gunni.hotspotscanner;

import java.util.ArrayList;

/**
 * Contains scan state information.
 */

public final class ScanState2
{
  /**
   * Character placed between list entries.
   */
  public static char listSeparator = ',';

  public static String lastScanKey = null;

  public static AccessPointList currentScan = null;
  public static String pendingKey = null;
  public static AccessPointList previousScan = null;

  /**
   * The reference is final, but the list contents can still change.
   */
  public static final ArrayList<String> scanHistory = new ArrayList<String>();
  
}
