package vu.de.gunni.hotspotscanner;

public final class ListSortOrder {
	/**
	 * How the network list is sorted: the sort method and the direction.
	 */
	public static int sortBy = 0;
	public static boolean ascending = true;
}
