/*
 * Empty subclass, so it behaves exactly like the shared MainActivity.
 */
package vu.de.gunni.hotspotscanner.free;

public class MainActivity extends vu.de.gunni.hotspotscanner.MainActivity {
}
