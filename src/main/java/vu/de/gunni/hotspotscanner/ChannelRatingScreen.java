/*
 * Concrete final subclass of ChannelRatingFragment that adds no members of its own.
 */
package vu.de.gunni.hotspotscanner;

public final class ChannelRatingScreen
  extends ChannelRatingFragment
{}
