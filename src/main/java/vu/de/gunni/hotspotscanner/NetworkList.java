/*
 * Holds one shared, raw list of networks as a static field.
 */
package vu.de.gunni.hotspotscanner;

import java.util.ArrayList;

public final class NetworkList {
	public static ArrayList networks = new ArrayList();
}
