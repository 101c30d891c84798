package vu.de.gunni.hotspotscanner;

import java.io.File;
import java.util.Comparator;

final class FileDateComparator
    implements Comparator
{

    public final int compare(Object obj, Object obj1)
    {
        File file = (File)obj;
        File file1 = (File)obj1;
        // Newest first. The long difference is reduced to its sign, so it never overflows an int.
        long l = file1.lastModified() - file.lastModified();
        return l <= 0L ? l != 0L ? -1 : 0 : 1;
    }
}
