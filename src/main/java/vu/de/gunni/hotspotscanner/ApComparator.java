package vu.de.gunni.hotspotscanner;

import java.util.Comparator;

final class ApComparator
    implements Comparator
{

    public final int compare(Object o1, Object o2)
    {
        AccessPoint a = (AccessPoint)o1;
        AccessPoint b = (AccessPoint)o2;
        int result = 0;
        // Mode 0 puts the strongest signal first, 1 sorts by SSID, 2 by frequency and 3 by openness.
        // Ties fall back to SSID.
        switch(ListSortOrder.sortBy)
        {
        case 0:
            result = b.level - a.level;
            if(result == 0)
                result = compareSsid(a, b);
            break;

        case 1:
            result = compareSsid(a, b);
            break;

        case 2:
            result = a.frequency - b.frequency;
            if(result != 0)
                break;
            compareSsid(a, b);
            // same frequency: continue with the openness order

        case 3:
            result = a.compareOpenness(b);
            if(result == 0)
                result = compareSsid(a, b);
            break;
        }
        // When not ascending, the whole order is reversed, tie-breaks included.
        if(!ListSortOrder.ascending)
            result = -result;
        return result;
    }

    private static int compareSsid(AccessPoint a, AccessPoint b)
    {
        return a.ssid.compareToIgnoreCase(b.ssid);
    }

}
