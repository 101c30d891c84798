/*
 * Comparator that orders ChannelInfo entries by channel number, highest first, by subtracting o1's
 * channel from o2's.
 */
package vu.de.gunni.hotspotscanner;

import vu.de.gunni.hotspotscanner.model.ChannelInfo;

import java.util.Comparator;

final class ChannelDescendingComparator implements Comparator
{
  public final int compare(final Object o1, final Object o2)
  {
    return ((ChannelInfo) o2).channel - ((ChannelInfo) o1).channel;
  }
}
