/*
 * Orders files newest first; returning the sign of the long difference avoids the overflow that
 * casting it to int could cause.
 */
package vu.de.gunni.hotspotscanner;

import java.io.File;
import java.util.Comparator;

final class FileDateComparator
    implements Comparator
{

    public final int compare(Object o1, Object o2)
    {
        File a = (File)o1;
        File b = (File)o2;
        long diff = b.lastModified() - a.lastModified();
        return diff <= 0L ? diff != 0L ? -1 : 0 : 1;
    }
}
