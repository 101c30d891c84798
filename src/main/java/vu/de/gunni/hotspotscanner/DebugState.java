package vu.de.gunni.hotspotscanner;

import java.util.LinkedList;

public final class DebugState
{
    /**
     * Colour assignments kept by ColorAssignment. The adapter, when set, is notified after each
     * change.
     */
    public static LinkedList colorAssignments = new LinkedList();
    public static DebugColorAdapter adapter = null;
}
