/*
 * Holds one shared, raw linked list of samples as a static field.
 */
package vu.de.gunni.hotspotscanner;

import java.util.LinkedList;

public final class SampleQueue {
	public static LinkedList samples = new LinkedList();
}
