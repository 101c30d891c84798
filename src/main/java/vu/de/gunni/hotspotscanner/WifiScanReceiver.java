package vu.de.gunni.hotspotscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.Collections;

/**
 * Receives the Wi-Fi broadcasts (see ReceiverFilters.Wifi): hands Wi-Fi state changes to the
 * activity, reports the connection state as a StatusLabels index and turns each scan result into
 * the shown scan data.
 */
final class WifiScanReceiver extends BroadcastReceiver
{
	private final MainActivity activity;

	WifiScanReceiver(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		final String action = intent.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			activity.onWifiStateChanged(intent);
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			final NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			activity.updateConnectedPanel(stateIndex(info.getDetailedState()));
		} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
			scan(false);
			activity.scheduleScan(false);
		}
	}

	/**
	 * The StatusLabels index of a connection state.
	 */
	private static int stateIndex(final NetworkInfo.DetailedState state)
	{
		switch (state) {
		case CONNECTED:
			return 1;
		case CONNECTING:
			return 2;
		case AUTHENTICATING:
			return 3;
		case OBTAINING_IPADDR:
		case VERIFYING_POOR_LINK:
		case CAPTIVE_PORTAL_CHECK:
			return 4;
		case FAILED:
		case BLOCKED:
			return 5;
		default:
			return 0;
		}
	}

	/**
	 * Takes the latest scan results (or, when the debug menu asks for them, TracingState.debugApCount
	 * random access points) as the current scan and refreshes everything shown. Does nothing while
	 * a snapshot is shown.
	 *
	 * @param simple - true to show the new levels without animating from the previous scan
	 */
	final void scan(final boolean simple)
	{
		if (SnapshotState.shownSnapshotName != null) {
			return;
		}
		final AccessPointList list = new AccessPointList();
		if (TracingState.debugApCount > 0) {
			final long now = System.currentTimeMillis();
			for (int i = 0; i < TracingState.debugApCount; i++) {
				final WifiChannel[] channels = WifiChannel.bandChannels(RandomUtil.nextInt(2));
				// names repeat so that some networks have several access points
				list.add(new AccessPoint("Random" + i / 3, String.format("02:00:00:00:00:%02x", i),
						RandomUtil.nextBoolean() ? "[WPA2-PSK-CCMP][ESS]" : "[ESS]",
						channels[RandomUtil.nextInt(channels.length)].getFrequency(),
						-30 - RandomUtil.nextInt(70), now));
			}
		} else {
			for (final ScanResult result : AppState.wifiManager.getScanResults()) {
				list.add(new AccessPoint(result));
			}
		}
		// colours are handed out strongest first
		Collections.sort(list, AccessPoint.secondaryOrder);
		ScanResults.previousResults = ScanResults.accessPoints;
		ScanResults.accessPoints = list;
		ColorAssignment.refreshData();
		Collections.sort(list, AccessPoint.primaryOrder);

		ScanHistory.pushSnapshot();
		ScanHistory.updateSignalLevels();
		ResultListBuilder.rebuildSortedList(simple);
		HotspotBands.sortList(HotspotBands.refreshAndGetCurrentList());

		activity.refreshAll();
		MainActivity.getCurrentFragment().refresh(false);
	}

	/**
	 * Called from MainActivity.onResume; nothing to do.
	 */
	final void onResume()
	{
	}
}
