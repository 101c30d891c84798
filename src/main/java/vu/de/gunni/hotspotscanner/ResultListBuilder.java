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
        // In simple mode, or when there is no separate current scan, each entry animates from its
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
           // History entries fall toward -100 unless the current scan gives them a new target.
           for(Iterator iterator = ScanResults.accessPoints.iterator(); iterator.hasNext(); sortedList.add(animatedAccessPoint))
            {
                AccessPoint ap_i = (AccessPoint)iterator.next();
                animatedAccessPoint  = new AnimatedAccessPoint(ap_i, ap_i.level, -100);
            }

            for(Iterator iterator1 = ScanResults.previousResults.iterator(); iterator1.hasNext();)
            {
                ap = (AccessPoint)iterator1.next();
                // A match is re-added at the end: its old target becomes the start level and the
                // new level the target. Removing by index i still works, because the add went to
                // the end.
                int i = ap.indexIn(sortedList);
                if(i >= 0)
                {
                    sortedList.add(new AnimatedAccessPoint(ap, ((AnimatedAccessPoint)sortedList.get(i)).targetLevel, ap.level));
                    sortedList.remove(i);
                } else
                {
                    // New in this scan: it rises from -100.
                    sortedList.add(new AnimatedAccessPoint(ap, -100, ap.level));
                }
            }

        }
        Collections.sort(sortedList);
    }
}
