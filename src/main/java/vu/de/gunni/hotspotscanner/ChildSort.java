package vu.de.gunni.hotspotscanner;

import java.util.Comparator;

public final  class ChildSort
{
    /**
     * Both comparators keep no state. apComparator reads ListSortOrder again on every compare.
     */
    public static final Comparator fileComparator = new FileDateComparator();
    public static final Comparator apComparator = new ApComparator();
}
