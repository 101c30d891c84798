package vu.de.gunni.hotspotscanner;

import vu.de.gunni.hotspotscanner.model.ChannelInfo;

public final class TracingState
{
    /**
     * Process-wide scan flags. channelInfos stays null until it is assigned.
     */
    public static boolean scanning = false;
    public static int activeScans = 0;
    public static ChannelInfo channelInfos[] = null;
}
