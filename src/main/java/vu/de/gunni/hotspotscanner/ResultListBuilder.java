package vu.de.gunni.hotspotscanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class ResultListBuilder
{
    public static ArrayList sortedList;

    static 
    {
        sortedList = new ArrayList();
    }

    /**
     * Rebuilds sortedList from scratch. Each entry carries a start and a target level for the
     * animation.
     */
    public static void rebuildSortedList(boolean simple)
    {
        sortedList.clear();
        // In simple mode, or when there is no separate previous scan, each entry animates from its
        // own level to itself.
        if(simple || ScanResults.accessPoints == ScanResults.previousResults)
        {
            AccessPoint ap;
            AnimatedAccessPoint  animatedAccessPoint;
            for(Iterator iterator = ScanResults.accessPoints.iterator(); iterator.hasNext(); sortedList.add(animatedAccessPoint))
            {
                ap = (AccessPoint)iterator.next();
                animatedAccessPoint = new AnimatedAccessPoint(ap, ap.level, ap.level);
            }
        }
        else
        {
           AccessPoint ap;
           AnimatedAccessPoint  animatedAccessPoint; 
           // Every entry of the current scan first rises from -100 to its new level.
           for(Iterator iterator = ScanResults.accessPoints.iterator(); iterator.hasNext(); sortedList.add(animatedAccessPoint))
            {
                ap = (AccessPoint)iterator.next();
                animatedAccessPoint  = new AnimatedAccessPoint(ap, ap.level, -100);
            }

            for(Iterator iterator = ScanResults.previousResults.iterator(); iterator.hasNext();)
            {
                ap = (AccessPoint)iterator.next();
                // A match is re-added at the end, moving from its previous level to the new one.
                // Removing by index i still works, because the add went to the end.
                int i = ap.indexIn(sortedList);
                if(i >= 0)
                {
                    sortedList.add(new AnimatedAccessPoint(ap, ((AnimatedAccessPoint)sortedList.get(i)).targetLevel, ap.level));
                    sortedList.remove(i);
                } else
                {
                    // Only in the previous scan: it falls to -100.
                    sortedList.add(new AnimatedAccessPoint(ap, -100, ap.level));
                }
            }

        }
        Collections.sort(sortedList);
    }
}
