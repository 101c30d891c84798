package vu.de.gunni.hotspotscanner;

public final class RatingSortOrder {
	/**
	 * How the channel rating is sorted: the sort method and the direction.
	 */
	public static int sortBy = 0;
	public static boolean ascending = true;
}
