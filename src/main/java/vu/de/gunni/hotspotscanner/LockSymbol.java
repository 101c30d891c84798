/*
 * Caches the open-network marker text; it stays null until SignalChart first picks it.
 */
package vu.de.gunni.hotspotscanner;

final class LockSymbol
{
	static String symbol = null;
}
