package vu.de.gunni.hotspotscanner;

import java.util.ArrayList;

public final class ScanResults
{
    /**
     * Shared scan state. ResultListBuilder compares accessPoints and previousResults by identity.
     */
    public static AccessPointList accessPoints = new AccessPointList();
    public static ArrayList previousResults = new ArrayList();
    public static ArrayList pendingResults = new ArrayList();
    /**
     * BSSIDs of ignored access points, kept sorted for binary search.
     */
    public static ArrayList<String> ignoredBssids = new ArrayList<String>();

}
