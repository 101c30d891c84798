package vu.de.gunni.hotspotscanner;

import java.util.Comparator;

final class ApComparator
    implements Comparator
{

    public final int compare(Object obj, Object obj1)
    {
        AccessPoint accesspoint = (AccessPoint)obj;
        AccessPoint accesspoint1 = (AccessPoint)obj1;
        int i = 0;
        // Mode 0 puts the strongest signal first, 1 sorts by SSID, 2 by frequency and 3 by openness.
        // Ties fall back to SSID.
        switch(ListSortOrder.sortBy)
        {
        case 0:
            i = accesspoint1.level - accesspoint.level;
            if(i == 0)
                i = compareSsid(accesspoint, accesspoint1);
            break;

        case 1:
            i = compareSsid(accesspoint, accesspoint1);
            break;

        case 2:
            i = accesspoint.frequency - accesspoint1.frequency;
            if(i != 0)
                break;
            compareSsid(accesspoint, accesspoint1);
            // same frequency: continue with the openness order

        case 3:
            i = accesspoint.compareOpenness(accesspoint1);
            if(i == 0)
                i = compareSsid(accesspoint, accesspoint1);
            break;
        }
        // When not active, the whole order is reversed, tie-breaks included.
        if(!ListSortOrder.ascending)
            i = -i;
        return i;
    }

    private static int compareSsid(AccessPoint accesspoint, AccessPoint accesspoint1)
    {
        return accesspoint.ssid.compareToIgnoreCase(accesspoint1.ssid);
    }

}
