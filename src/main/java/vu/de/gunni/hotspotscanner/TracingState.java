package vu.de.gunni.hotspotscanner;

import vu.de.gunni.hotspotscanner.model.ChannelInfo;

public final class TracingState
{
    /**
     * Debug state: whether method tracing runs, and how many random access points each scan adds. channelInfos stays null until it is assigned.
     */
    public static boolean methodTracing = false;
    public static int debugApCount = 0;
    public static ChannelInfo channelInfos[] = null;
}
