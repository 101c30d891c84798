package vu.de.gunni.hotspotscanner;

import vu.de.gunni.hotspotscanner.model.ChannelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Per-band channel lists shared across the app and reused between refreshes. Index 0 and 1 are the
 * two bands.
 */
public final class HotspotBands
{
  public static int currentBand = 0;
  public static ArrayList<ChannelInfo>[] bandLists = null;
  private static final Comparator channelAscComparator, channelDescComparator;
  private static final Comparator levelDescComparator, levelAscComparator;

  static
  {
    bandLists = new ArrayList[2];
    for (int index = 0; index <= 1; index++)
    {
      bandLists[index] = new ArrayList();
      WifiChannel[] channels = WifiChannel.bandChannels(index);
      for (int i = 0; i < channels.length; i++)
      {
        // Every channel starts with level 100 until a cached access point gives it a score.
        bandLists[index].add(new ChannelInfo(channels[i].getFrequency(), channels[i].getChannel(), 100));
      }
    }

    channelAscComparator = new ChannelAscendingComparator();
    channelDescComparator = new ChannelDescendingComparator();
    levelDescComparator = new LevelDescendingComparator();
    levelAscComparator = new LevelAscendingComparator();
  }

  public static ArrayList refreshAndGetCurrentList()
  {
    // With no BSSID of my network there is no lookup, and the method returns null.
    AccessPoint myAp = ((null != AppSettings.myApBssid) ? ScanResults.accessPoints.findAccessPoint(AppSettings.myApBssid) : null);
    ArrayList list = null;
    if (myAp != null)
    {
      currentBand = myAp.band;
      // A value of 2 scores channels by the BSSID of my network. Any other value scores by its SSID.
      final boolean matchByBssid = AppSettings.mergeDuplicates == 2;
      for (ChannelInfo channelInfo : bandLists[currentBand])
      {
        channelInfo.level = ScanResults.accessPoints.computeChannelScore(channelInfo.frequency, matchByBssid, (matchByBssid ? AppSettings.myApBssid
            : AppSettings.myApSsid));
      }
      list = bandLists[currentBand];
    }
    else
    {
      for (ChannelInfo channelInfo : bandLists[currentBand])
      {
        channelInfo.level = 100;
      }
    }
    return list;
  }

  public static ArrayList sortList(ArrayList list)
  {
    // A null list is passed through. A sort method other than 0 or 1 leaves the order unchanged.
    if (list != null)
    {
      switch (RatingSortOrder.sortBy)
      {
        case 1: // channel strength
          // When ascending, strongest first; otherwise weakest first.
          Collections.sort(list, (RatingSortOrder.ascending) ? levelDescComparator : levelAscComparator);
          break;
        case 0: // channel
        {
          if (RatingSortOrder.ascending)
          {
            Collections.sort(list, channelAscComparator);
          }
          else
          {
            Collections.sort(list, channelDescComparator);
          }
          break;
        }
      }
    }
    return list;
  }
}
