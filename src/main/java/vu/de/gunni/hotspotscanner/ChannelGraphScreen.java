package vu.de.gunni.hotspotscanner;

/**
 * Adds nothing to ChannelGraphFragment; it only gives this screen its own final class.
 */
public final class ChannelGraphScreen
  extends ChannelGraphFragment
{}
