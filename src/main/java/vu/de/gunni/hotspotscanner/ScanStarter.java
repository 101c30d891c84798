/*
 * Starts a Wi-Fi scan when Wi-Fi is enabled; otherwise stops the refresh indicator and shows the
 * activity's dialog with id 4. adsDisabled is set first in both cases.
 */
package vu.de.gunni.hotspotscanner;

public class ScanStarter
{
  final MainActivity activity;
  
  ScanStarter(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public void startScan()
  {
    BuildFlags.adsDisabled = true;
    if (AppState.wifiManager.isWifiEnabled())
    {
      AppState.wifiManager.startScan();
      return;
    }
    this.activity.refreshLayout.setRefreshing(false);
    this.activity.showDialog(4);
  }
}
