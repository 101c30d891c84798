package vu.de.gunni.hotspotscanner;

public final class ScanStatus {
	/**
	 * Shared scan counter and active flag, kept in static fields.
	 */
	public static int count = 0;
	public static boolean active = true;
}
