package vu.de.gunni.hotspotscanner;

import java.util.Iterator;

/**
 * One colour assignment per SSID: the channel it was first seen on, a palette colour and when it
 * was last seen. Entries live in DebugState.colorAssignments.
 */
public final class ColorAssignment
{
    public String ssid;
    public int channel;
    public long lastSeen;
    public int color;

    ColorAssignment()
    {
    }

    /**
     * Matches by SSID only. The first entry with that SSID wins; otherwise a new entry is created
     * and added.
     */
    public static ColorAssignment colorFor(AccessPoint accesspoint)
    {
        String s = accesspoint.getSsid();
        for(Iterator iterator = DebugState.colorAssignments.iterator(); iterator.hasNext();)
        {
            ColorAssignment scanRefresher = (ColorAssignment)iterator.next();
            if(s.equals(scanRefresher.ssid))
                return scanRefresher;
        }

        return createEntry(accesspoint);
    }

    public static void refreshData()
    {
        long l = System.currentTimeMillis();
        // Walks backwards so that removing by index does not skip the following entry.
        for(int i = DebugState.colorAssignments.size() - 1; i >= 0; i--)
        {
            ColorAssignment scanrefresher = (ColorAssignment)DebugState.colorAssignments.get(i);
            // 0x5265c00 ms is 86,400,000 ms, so entries not seen for more than 24 hours are
            // dropped.
            if(l - scanrefresher.lastSeen > 0x5265c00L)
            {
                DebugState.colorAssignments.remove(i);
                if(DebugState.adapter != null)
                    DebugState.adapter.notifyDataSetChanged();
            }
        }

        for(Iterator iterator = ScanResults.accessPoints.iterator(); iterator.hasNext();)
        {
            AccessPoint accesspoint = (AccessPoint)iterator.next();
            String s = accesspoint.getSsid();
            boolean flag = false;
            // Every entry with this SSID gets the new time, not just the first one. SSIDs with no
            // entry get a new one.
            for(Iterator iterator1 = DebugState.colorAssignments.iterator(); iterator1.hasNext();)
            {
                ColorAssignment scanrefresher1 = (ColorAssignment)iterator1.next();
                if(scanrefresher1.ssid.equals(s))
                {
                    scanrefresher1.lastSeen = l;
                    flag = true;
                }
            }

            if(!flag)
                createEntry(accesspoint);
        }

    }

    /**
     * Picks a colour for a new entry. First choice is a palette colour unused anywhere, then one
     * unused on this channel. Each time it takes the one nearest the RGB taken from the BSSID
     * hash. If neither exists, it takes the least used colour.
     */
    private static ColorAssignment createEntry(AccessPoint accesspoint)
    {
        long l = System.currentTimeMillis();
        ColorAssignment scanrefresher;
        String s = accesspoint.getSsid();
        int i = WifiChannel.absChannelForFrequency(accesspoint.frequency);
        int j = accesspoint.bssid.hashCode();
        byte red = (byte)(j >> 16);
        byte green = (byte)(j >> 8);
        byte blue = (byte)j;
        // [0]: colors not used at all, [1]: colors not used on this channel
        int candidates[][] = new int[2][AppSettings.colorPalette.length];
        int candidateCounts[] = new int[2];
        int palette[] = AppSettings.colorPalette;
        int k = palette.length;
        for(int l1 = 0; l1 < k;)
        {
            int j1 = palette[l1];
            boolean usedOnChannel = false;
            boolean used = false;
            ColorAssignment scanrefresher1;
            for(Iterator iterator = DebugState.colorAssignments.iterator(); iterator.hasNext();)
            {
                scanrefresher1 = (ColorAssignment)iterator.next();
                // A colour used on this channel is also used overall, so stopping at the first
                // channel match loses nothing.
                if(scanrefresher1.color == j1)
                {
                    used = true;
                    if(scanrefresher1.channel == i)
                    {
                        usedOnChannel = true;
                        break;
                    }
                }
            }

            if(!used)
                candidates[0][candidateCounts[0]++] = j1;
            if(!usedOnChannel)
                candidates[1][candidateCounts[1]++] = j1;
            l1++;
        }

        // pick the candidate color closest to the color derived from the BSSID
        int i1 = 0xc001;
        int i2 = -1;
        long l2 = -1L;
        int k2 = 0;
        do
        {
            if(k2 >= 2)
                break;
            for(int i4 = 0; i4 < candidateCounts[k2]; i4++)
            {
                // Differences wrap to a signed byte. Target 5 against candidate 250 gives -6 - 5 =
                // -11, a distance of 11, not 245.
                byte redDiff = (byte)((byte)(candidates[k2][i4] >> 16) - red);
                byte greenDiff = (byte)((byte)(candidates[k2][i4] >> 8) - green);
                byte blueDiff = (byte)((byte)candidates[k2][i4] - blue);
                int j4 = redDiff * redDiff + greenDiff * greenDiff + blueDiff * blueDiff;
                if(j4 < i1)
                {
                    i1 = j4;
                    i2 = i4;
                }
            }

            // Stops at the first pool that has a candidate. Pool 1 is searched only when every
            // colour is already used somewhere.
            if(i2 != -1)
            {
                // Masked into a long so -1 stays free as the not-found marker. The colour
                // 0xFFFFFFFF would otherwise equal it.
                l2 = candidates[k2][i2] & 0xffffffffL;
                break;
            }
            k2++;
        } while(true);
        int k3 = 0;
        // Reached only when no colour is free on this channel.
        if(l2 == -1L)
        {
            // fall back to the least used color
            int usage[] = new int[AppSettings.colorPalette.length];
            for(int l3 = 0; l3 < AppSettings.colorPalette.length; l3++)
            {
                int k4 = AppSettings.colorPalette[l3];
                Iterator iterator1 = DebugState.colorAssignments.iterator();
                do
                {
                    if(!iterator1.hasNext())
                        break;
                    ColorAssignment scanrefresher2 = (ColorAssignment)iterator1.next();
                    if(scanrefresher2.color == k4)
                        usage[l3]++;
                } while(true);
            }

            // On a tie the earliest palette index is kept, because only a strictly smaller count
            // replaces it.
            int l4 = usage[0];
            for(int i5 = 1; i5 < AppSettings.colorPalette.length; i5++)
                if(usage[i5] < l4)
                {
                    l4 = usage[i5];
                    k3 = i5;
                }

            l2 = AppSettings.colorPalette[k3];
        }
        scanrefresher = new ColorAssignment();
        scanrefresher.channel = i;
        scanrefresher.ssid = s;
        // Narrowing back to int restores the original ARGB bits.
        scanrefresher.color = (int)l2;
        scanrefresher.lastSeen = l;
        DebugState.colorAssignments.add(scanrefresher);
        if(DebugState.adapter != null)
            DebugState.adapter.notifyDataSetChanged();
        return scanrefresher;
    }
}
