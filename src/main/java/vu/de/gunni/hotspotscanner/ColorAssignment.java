/*
 * Gives each SSID a display colour from AppSettings.colorPalette and keeps these assignments in
 * the shared DebugState.colorAssignments list. colorFor returns the first entry for an access
 * point's SSID or creates one. refreshData drops entries unseen for a day, then updates or adds
 * entries for the current scan results. createEntry picks a colour near one derived from the
 * BSSID. It prefers colours unused anywhere, then colours unused on the same channel, then the
 * least used colour.
 */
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

    public static ColorAssignment colorFor(AccessPoint accesspoint)
    {
        String ssid = accesspoint.getSsid();
        for(Iterator iterator = DebugState.colorAssignments.iterator(); iterator.hasNext();)
        {
            ColorAssignment entry = (ColorAssignment)iterator.next();
            if(ssid.equals(entry.ssid))
                return entry;
        }

        return createEntry(accesspoint);
    }

    public static void refreshData()
    {
        long now = System.currentTimeMillis();
        // Walking backwards keeps the remaining indices valid after each removal. 0x5265c00 ms is
        // 86,400,000 ms, one day.
        for(int i = DebugState.colorAssignments.size() - 1; i >= 0; i--)
        {
            ColorAssignment entry = (ColorAssignment)DebugState.colorAssignments.get(i);
            if(now - entry.lastSeen > 0x5265c00L)
            {
                DebugState.colorAssignments.remove(i);
                if(DebugState.adapter != null)
                    DebugState.adapter.notifyDataSetChanged();
            }
        }

        for(Iterator iterator = ScanResults.accessPoints.iterator(); iterator.hasNext();)
        {
            AccessPoint accesspoint = (AccessPoint)iterator.next();
            String ssid = accesspoint.getSsid();
            boolean found = false;
            for(Iterator it = DebugState.colorAssignments.iterator(); it.hasNext();)
            {
                ColorAssignment entry = (ColorAssignment)it.next();
                // Every entry with this SSID gets the new time, because the loop does not stop at
                // the first match.
                if(entry.ssid.equals(ssid))
                {
                    entry.lastSeen = now;
                    found = true;
                }
            }

            if(!found)
                createEntry(accesspoint);
        }

    }

    private static ColorAssignment createEntry(AccessPoint accesspoint)
    {
        long now = System.currentTimeMillis();
        ColorAssignment entry;
        String ssid = accesspoint.getSsid();
        int channel = WifiChannel.absChannelForFrequency(accesspoint.frequency);
        int bssidHash = accesspoint.bssid.hashCode();
        // The low three bytes of the BSSID's hash form the target colour: a hash of 0x00123456
        // gives red 0x12, green 0x34 and blue 0x56.
        byte red = (byte)(bssidHash >> 16);
        byte green = (byte)(bssidHash >> 8);
        byte blue = (byte)bssidHash;
        // [0]: colors not used at all, [1]: colors not used on this channel
        int candidates[][] = new int[2][AppSettings.colorPalette.length];
        int candidateCounts[] = new int[2];
        int palette[] = AppSettings.colorPalette;
        for(int i = 0; i < palette.length;)
        {
            int color = palette[i];
            boolean usedOnChannel = false;
            boolean used = false;
            ColorAssignment other;
            for(Iterator iterator = DebugState.colorAssignments.iterator(); iterator.hasNext();)
            {
                other = (ColorAssignment)iterator.next();
                if(other.color == color)
                {
                    used = true;
                    // Once a colour is used on this channel both flags are true, so the search can
                    // stop.
                    if(other.channel == channel)
                    {
                        usedOnChannel = true;
                        break;
                    }
                }
            }

            if(!used)
                candidates[0][candidateCounts[0]++] = color;
            // Pool 0 is a subset of pool 1, because a colour unused anywhere is also unused on
            // this channel.
            if(!usedOnChannel)
                candidates[1][candidateCounts[1]++] = color;
            i++;
        }

        // pick the candidate color closest to the color derived from the BSSID
        int bestDistance = 0xc001;
        int bestIndex = -1;
        long chosenColor = -1L;
        int pool = 0;
        do
        {
            if(pool >= 2)
                break;
            for(int i = 0; i < candidateCounts[pool]; i++)
            {
                // Differences wrap to a signed byte, so each channel's distance is circular:
                // candidate red 0x10 against target 0xF0 gives 16 - (-16) = 32, not 224. Each
                // squared term is at most 16384, so the sum never exceeds 49152 and stays below
                // the starting bestDistance.
                byte redDiff = (byte)((byte)(candidates[pool][i] >> 16) - red);
                byte greenDiff = (byte)((byte)(candidates[pool][i] >> 8) - green);
                byte blueDiff = (byte)((byte)candidates[pool][i] - blue);
                int distance = redDiff * redDiff + greenDiff * greenDiff + blueDiff * blueDiff;
                if(distance < bestDistance)
                {
                    bestDistance = distance;
                    bestIndex = i;
                }
            }

            // A non-empty pool always sets bestIndex, so the first non-empty pool wins and pool 1
            // is searched only when pool 0 is empty.
            if(bestIndex != -1)
            {
                // Masking to an unsigned long keeps a real colour apart from the -1 marker; opaque
                // white, int -1, becomes 0xFFFFFFFF.
                chosenColor = candidates[pool][bestIndex] & 0xffffffffL;
                break;
            }
            pool++;
        } while(true);
        int leastUsedIndex = 0;
        // Reached when both pools are empty, for example when every palette colour is already used
        // on this channel; ties keep the lowest index.
        if(chosenColor == -1L)
        {
            // fall back to the least used color
            int usage[] = new int[AppSettings.colorPalette.length];
            for(int i = 0; i < AppSettings.colorPalette.length; i++)
            {
                int color = AppSettings.colorPalette[i];
                Iterator it = DebugState.colorAssignments.iterator();
                do
                {
                    if(!it.hasNext())
                        break;
                    ColorAssignment other = (ColorAssignment)it.next();
                    if(other.color == color)
                        usage[i]++;
                } while(true);
            }

            int leastUsage = usage[0];
            for(int i = 1; i < AppSettings.colorPalette.length; i++)
                if(usage[i] < leastUsage)
                {
                    leastUsage = usage[i];
                    leastUsedIndex = i;
                }

            chosenColor = AppSettings.colorPalette[leastUsedIndex];
        }
        entry = new ColorAssignment();
        entry.channel = channel;
        entry.ssid = ssid;
        entry.color = (int)chosenColor;
        entry.lastSeen = now;
        DebugState.colorAssignments.add(entry);
        if(DebugState.adapter != null)
            DebugState.adapter.notifyDataSetChanged();
        return entry;
    }
}
