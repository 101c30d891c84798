package vu.de.gunni.hotspotscanner;

/**
 * Adds nothing to MeterFragment; it only gives this screen its own final class.
 */
public final class MeterScreen
  extends MeterFragment
{}
