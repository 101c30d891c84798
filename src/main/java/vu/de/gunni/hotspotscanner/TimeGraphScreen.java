package vu.de.gunni.hotspotscanner;

/**
 * Adds nothing to TimeGraphFragment; it only gives this screen its own final class.
 */
public final class TimeGraphScreen
  extends TimeGraphFragment
{}
