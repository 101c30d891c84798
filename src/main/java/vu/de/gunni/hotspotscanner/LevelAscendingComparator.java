/*
 * Comparator that orders ChannelInfo entries by level, lowest first, by subtracting o2's level
 * from o1's.
 */
package vu.de.gunni.hotspotscanner;

import vu.de.gunni.hotspotscanner.model.ChannelInfo;

import java.util.Comparator;

final class LevelAscendingComparator implements Comparator
{
  public final int compare(final Object o1, final Object o2)
  {
    return ((ChannelInfo) o1).level - ((ChannelInfo) o2).level;
  }
}
