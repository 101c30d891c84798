/*
 * Robolectric tests drive the scanner's main activity against a Wi-Fi radio that the test tells
 * which networks it sees. Each test seeds those networks, starts the activity, advances the
 * scheduler clock with idle and then reads back the scroller, the result list and the connected
 * panel. Wi-Fi and network changes arrive as system broadcasts built by two intent helpers. Each
 * broadcast is followed by idle(0) so the queued receiver has run before the assertions. Static
 * state such as AppSettings.currentPage and ResultListBuilder.sortedList is checked alongside the
 * views.
 */
package vu.de.gunni.hotspotscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * Jobs 1, 2, 3 and 11: the start, scanning, Wi-Fi state and the connected-network panel.
 */
public class ScanningTest extends AppTestBase {

	/**
	 * BSSID of "Alpha", reused in the connected-panel test so the connection info and the scan
	 * entry name the same access point.
	 */
	private static final String ALPHA = "00:00:00:00:00:01";

	/** The app starts from its manifest and its window shows what the radio sees. */
	@Test
	public void startsFromManifestAndShowsWhatTheRadioSees() throws Exception {
		// The signals -40, -60 and -70 dBm fall in the order given, so the expected scroller order
		// matches both input order and strength.
		start(ap("Alpha", ALPHA, "[WPA2-PSK-CCMP][ESS]", 2412, -40),
				ap("Beta", "00:00:00:00:00:02", "[ESS]", 2437, -60),
				ap("Gamma", "00:00:00:00:00:03", "[WEP][ESS]", 5180, -70));

		assertTrue(RuntimeEnvironment.getApplication() instanceof vu.de.gunni.hotspotscanner.free.HotspotScannerFree);
		assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), scrollerLabels());
		// A fresh start leaves page index 1 current, not page 0.
		assertEquals(1, AppSettings.currentPage);
		assertEquals(3, ResultListBuilder.sortedList.size());
	}

	/** A scan every interval reaches the panels and pages; none while paused. */
	@Test
	public void scansEveryIntervalUntilPaused() throws Exception {
		start(ap("Alpha", ALPHA, "[ESS]", 2412, -40));
		// The radio now reports a second network, and it can only appear once a scan has run
		// within the 3 s of clock that follow.
		radioSees(ap("Alpha", ALPHA, "[ESS]", 2412, -40), ap("Beta", "00:00:00:00:00:02", "[ESS]", 2462, -50));
		idle(3000);
		assertEquals(Arrays.asList("Alpha", "Beta"), scrollerLabels());
		assertEquals(2, ResultListBuilder.sortedList.size());

		// Pausing must stop the timed scans, so 10 s later with Gamma reported the shown names are
		// unchanged.
		controller.pause();
		radioSees(ap("Gamma", "00:00:00:00:00:03", "[ESS]", 2437, -60));
		idle(10000);
		assertEquals(Arrays.asList("Alpha", "Beta"), shownNames());
	}

	/** With auto scan off, the "scan" item shows and scans; pull to refresh scans too. */
	@Test
	public void manualScanFromMenuAndPullDown() throws Exception {
		// The preference is committed before start so the activity reads auto scan as off when it
		// is created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("prefAutoScan", false).commit();
		start(ap("Alpha", ALPHA, "[ESS]", 2412, -40));
		Menu menu = shadowOf(activity).getOptionsMenu();
		// The menu is prepared by hand so the scan item's visibility reflects the current settings
		// before it is read.
		activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.opt_scan).isVisible());

		radioSees(ap("Beta", "00:00:00:00:00:02", "[ESS]", 2437, -50));
		idle(10000);
		assertEquals(Arrays.asList("Alpha"), shownNames());
		shadowOf(activity).clickMenuItem(R.id.opt_scan);
		// idle(0) runs the scan queued by the menu click, and only Beta shows because the radio
		// reports Beta alone.
		idle(0);
		assertEquals(Arrays.asList("Beta"), shownNames());

		radioSees(ap("Gamma", "00:00:00:00:00:03", "[ESS]", 2437, -50));
		// Calls the refresh listener directly, as a completed pull gesture would.
		activity.getRefreshLayout().refreshListener.startScan();
		idle(0);
		assertEquals(Arrays.asList("Gamma"), shownNames());
	}

	/** Rule: the pull-down spinner started twice stops at once: no earlier animation is left running. */
	@Test
	public void spinnerStartedTwiceStops() throws Exception {
		start();
		MaterialProgressDrawable spinner = activity.getRefreshLayout().progress;
		// The animator field is private, so reflection reads the one held after the first start().
		Field animator = MaterialProgressDrawable.class.getDeclaredField("animator");
		animator.setAccessible(true);
		spinner.start();
		ValueAnimator first = (ValueAnimator) animator.get(spinner);
		spinner.start();
		spinner.stop();
		// The first animator must have stopped as well, not only the one the second start() left
		// in the field.
		assertFalse(first.isRunning());
	}

	/** With Wi-Fi off the dialog offers the Wi-Fi picker, and cancel closes the app. */
	@Test
	public void wifiOffDialog() throws Exception {
		wifi.setWifiEnabled(false);
		start();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The negative button opens the system Wi-Fi picker, and startedActions drains every
		// intent started so far to find it.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(startedActions().contains(WifiManager.ACTION_PICK_WIFI_NETWORK));

		// Dialog 4 is shown directly so that cancelling it, rather than pressing a button, can be
		// checked to finish the activity.
		activity.showDialog(4);
		ShadowDialog.getLatestDialog().cancel();
		idle(0);
		assertTrue(activity.isFinishing());
	}

	/** "Auto Wi-Fi on" switches Wi-Fi on; the progress dialog shows while it comes up. */
	@Test
	public void autoWifiOnAndEnablingDialog() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("prefAutoWifiOn", true).commit();
		wifi.setWifiEnabled(false);
		start();
		assertTrue(wifi.isWifiEnabled());

		// ENABLING after DISABLED must bring up the progress dialog, and the later ENABLED
		// broadcast must dismiss that same dialog object.
		activity.sendBroadcast(wifiState(WifiManager.WIFI_STATE_ENABLING, WifiManager.WIFI_STATE_DISABLED));
		idle(0);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		activity.sendBroadcast(wifiState(WifiManager.WIFI_STATE_ENABLED, WifiManager.WIFI_STATE_ENABLING));
		idle(0);
		assertFalse(progress.isShowing());
	}

	/** The connected panel shows state, name, channel, rating, IP and link speed. */
	@Test
	public void connectedPanel() throws Exception {
		// Connection info is set on the manager before start; the matching scan entry's 2437 MHz
		// is what gives the panel channel "6".
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Alpha");
		shadowOf(info).setBSSID(ALPHA);
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
		shadowOf(info).setLinkSpeed(54);
		shadowOf(wifi).setConnectionInfo(info);
		start(ap("Alpha", ALPHA, "[ESS]", 2437, -40));

		// OBTAINING_IPADDR is still in progress, so the panel's progress bar stays visible until
		// CONNECTED arrives.
		activity.sendBroadcast(networkState(NetworkInfo.DetailedState.OBTAINING_IPADDR));
		idle(0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.dlgSelectAP_ProgressBarConnectedAP).getVisibility());

		activity.sendBroadcast(networkState(NetworkInfo.DetailedState.CONNECTED));
		idle(0);
		// StatusLabels.labels index 1 is the connected caption and index 0 the disconnected one,
		// as the two checks show.
		assertEquals(activity.getString(StatusLabels.labels[1]), text(R.id.dlgSelectAP_LabelConnectedTo));
		assertTrue(text(R.id.dlgSelectAP_EditConnectedTo).contains("Alpha"));
		assertEquals("6", text(R.id.dlgSelectAP_EditCurrentChannel));
		assertEquals("192.168.1.20", text(R.id.dlgSelectAP_EditIP));
		assertEquals("54 Mbps", text(R.id.dlgSelectAP_EditLinkSpeed));
		assertEquals(View.GONE, activity.findViewById(R.id.dlgSelectAP_ProgressBarConnectedAP).getVisibility());

		activity.sendBroadcast(networkState(NetworkInfo.DetailedState.DISCONNECTED));
		idle(0);
		assertEquals(activity.getString(StatusLabels.labels[0]), text(R.id.dlgSelectAP_LabelConnectedTo));
		assertEquals("", text(R.id.dlgSelectAP_EditIP));
	}

	/**
	 * Carries both the new and the previous Wi-Fi state, the way the system sends them on a
	 * change.
	 */
	private Intent wifiState(int state, int previous) {
		return new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state)
				.putExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, previous);
	}

	private Intent networkState(NetworkInfo.DetailedState state) {
		// Type 1 is ConnectivityManager.TYPE_WIFI. The coarse state is CONNECTED only for
		// DetailedState.CONNECTED and CONNECTING for every other detailed state, DISCONNECTED
		// included.
		NetworkInfo info = ShadowNetworkInfo.newInstance(state, 1, 0, true,
				state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.CONNECTING);
		return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
	}

	private List<String> startedActions() {
		List<String> actions = new ArrayList<String>();
		Intent started;
		// Each call drains the shadow's queue, so it returns only intents started since the
		// previous drain.
		while ((started = shadowOf(activity).getNextStartedActivity()) != null)
			actions.add(started.getAction());
		return actions;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private List<String> scrollerLabels() {
		// Every child of the scroller is read as a TextView, in child order.
		LinearLayout scroller = (LinearLayout) activity.findViewById(R.id.dlgSelectApScroller_ScrollLayout);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < scroller.getChildCount(); i++)
			labels.add(((TextView) scroller.getChildAt(i)).getText().toString());
		return labels;
	}
}
