package vu.de.gunni.hotspotscanner.model;

import java.util.ArrayList;

import vu.de.gunni.hotspotscanner.AccessPoint;

public final class ScanData {

	/**
	 * The access point shown as this group's header row
	 */
	public AccessPoint accessPoint;
	/**
	 * The access points of this group, shown as its child rows; null for a group of one
	 */
	public ArrayList items;
}
