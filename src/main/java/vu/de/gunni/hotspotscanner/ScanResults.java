package vu.de.gunni.hotspotscanner;

import java.util.ArrayList;

public final class ScanResults
{
    /**
     * Shared scan state. ResultListBuilder compares history and currentResults by identity.
     */
    public static AccessPointList history = new AccessPointList();
    public static ArrayList currentResults = new ArrayList();
    public static ArrayList pendingResults = new ArrayList();

}
