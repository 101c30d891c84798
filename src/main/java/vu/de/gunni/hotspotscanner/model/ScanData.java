package vu.de.gunni.hotspotscanner.model;

import java.util.ArrayList;

import vu.de.gunni.hotspotscanner.AccessPoint;

public final class ScanData {

	/**
	 * Access Point that was scanned
	 */
	public AccessPoint accessPoint;
	/**
	 * Items recorded for this access point
	 */
	public ArrayList items;
}
