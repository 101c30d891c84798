package vu.de.gunni.hotspotscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import vu.de.gunni.hotspotscanner.free.R;
import vu.de.gunni.hotspotscanner.model.ChannelInfo;

/**
 * Jobs 10, 12 and 13: my network (panel and chooser), the network scroller and the ignore list.
 */
public class MyNetworkTest extends AppTestBase {

	private static final String HOME1 = "00:00:00:00:00:01";
	private static final String HOME6 = "00:00:00:00:00:02";
	private static final String CAFE = "00:00:00:00:00:03";
	private static final String SHOP = "00:00:00:00:00:04";

	/** Two "Home" access points on channels 1 and 6, "Cafe" on 1 and "Shop" on 11. */
	private MainActivity startWithNetworks() {
		return start(ap("Home", HOME1, "[WPA2-PSK-CCMP][ESS]", 2412, -70),
				ap("Home", HOME6, "[WPA2-PSK-CCMP][ESS]", 2437, -50),
				ap("Cafe", CAFE, "[ESS]", 2412, -40),
				ap("Shop", SHOP, "[WPA-PSK-TKIP][ESS]", 2462, -60));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Number of filled stars of one of the app's rating bars. */
	private int stars(int id) {
		RatingBar bar = (RatingBar) activity.findViewById(id);
		int count = 0;
		for (int i = 0; i < bar.getChildCount(); i++)
			if (shadowOf(((ImageView) bar.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.png_rating_good)
				count++;
		return count;
	}

	private int checkedAtOpen;

	/** Taps the panel, picks the row of the chooser and hands its answer back. */
	private ChooseSelectedAP pickInChooser(int row) {
		activity.findViewById(R.id.SelectApPanel).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ChooseSelectedAP.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
		ChooseSelectedAP chooser = Robolectric.buildActivity(ChooseSelectedAP.class, started.intent).setup().get();
		ListView list = chooser.getListView();
		checkedAtOpen = list.getCheckedItemPosition();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertTrue(chooser.isFinishing());
		shadowOf(activity).receiveResult(started.intent, shadowOf(chooser).getResultCode(),
				shadowOf(chooser).getResultIntent());
		idle(0);
		return chooser;
	}

	private static List<String> rows(ChooseSelectedAP chooser) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < chooser.getListAdapter().getCount(); i++)
			rows.add(chooser.getListAdapter().getItem(i).toString());
		return rows;
	}

	/** The panel opens the chooser; a pick becomes my network, shown with channel, stars and better channels; "clear" clears it. */
	@Test
	public void chooserPicksMyNetworkAndPanelShowsIt() {
		startWithNetworks();
		assertEquals(activity.getString(R.string.dlgSelectAP_LabelShortClickToSelect), text(R.id.dlgSelectAP_EditSelectedAP));

		// the list's order (strongest first), then the clear row; row 3 is Home on channel 1
		ChooseSelectedAP chooser = pickInChooser(3);
		assertEquals(Arrays.asList("Cafe (" + CAFE + ")", "Home (" + HOME6 + ")", "Shop (" + SHOP + ")",
				"Home (" + HOME1 + ")", activity.getString(R.string.dlgChooseSelectedAP_ButtonClear)), rows(chooser));
		assertEquals("Home", AppSettings.preferences.getString("prefMyApSSID", null));
		assertEquals(HOME1, AppSettings.preferences.getString("prefMyApBSSID", null));
		assertEquals("Home", text(R.id.dlgSelectAP_EditSelectedAP));
		assertEquals("1", text(R.id.dlgSelectAP_EditSelectedChannel));
		// Cafe on the same channel leaves 30 of 100: two stars
		assertEquals(2, stars(R.id.dlgSelectAP_RatingBarSelectedAP));
		// channels scoring more than 10 above that, best first (14 is not allowed in the default region)
		assertEquals("13, 12, 11, 6", text(R.id.dlgSelectAP_EditBetterChannel));

		// the chooser marks my network; its last row clears it
		pickInChooser(4);
		assertEquals(3, checkedAtOpen);
		assertNull(AppSettings.preferences.getString("prefMyApBSSID", null));
		assertEquals(activity.getString(R.string.dlgSelectAP_LabelShortClickToSelect), text(R.id.dlgSelectAP_EditSelectedAP));
		assertEquals("", text(R.id.dlgSelectAP_EditSelectedChannel));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.dlgSelectAP_RatingBarSelectedAP).getVisibility());

		// a long press opens the system Wi-Fi picker
		assertTrue(activity.findViewById(R.id.SelectApPanel).performLongClick());
		assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(activity).getNextStartedActivity().getAction());
	}

	/** The scroller's button of this access point. */
	private TextView button(String bssid) {
		LinearLayout scroller = (LinearLayout) activity.findViewById(R.id.dlgSelectApScroller_ScrollLayout);
		for (int i = 0; i < scroller.getChildCount(); i++)
			if (((AccessPoint) scroller.getChildAt(i).getTag()).bssid.equals(bssid))
				return (TextView) scroller.getChildAt(i);
		throw new AssertionError("no button for " + bssid);
	}

	/**
	 * Changes one setting on its settings page, as a user does, and returns to the main window.
	 * The page is added to the settings activity by hand: opening it by its header stops in
	 * PreferenceActivity.isValidFragment under Robolectric.
	 */
	private void changeSetting(PreferenceFragment page, String key, Object value) {
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.opt_preferences));
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3, started.requestCode);
		Preferences settings = Robolectric.buildActivity(Preferences.class, started.intent).setup().get();
		settings.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		Preference preference = page.findPreference(key);
		assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
		if (preference instanceof TwoStatePreference)
			((TwoStatePreference) preference).setChecked((Boolean) value);
		else
			((ListPreference) preference).setValue((String) value);
		settings.finish();
		shadowOf(activity).receiveResult(started.intent, shadowOf(settings).getResultCode(), null);
		idle(0);
	}

	/** One button per network; a tap makes it my network, a tap on it again clears; the setting hides the scroller. */
	@Test
	public void scrollerButtonsChooseMyNetworkAndHide() {
		startWithNetworks();
		View scroller = activity.findViewById(R.id.SelectApScroller);
		assertEquals(View.VISIBLE, scroller.getVisibility());
		assertEquals(4, ((LinearLayout) activity.findViewById(R.id.dlgSelectApScroller_ScrollLayout)).getChildCount());
		assertEquals("Shop", button(SHOP).getText().toString());

		button(HOME1).performClick();
		assertEquals(HOME1, AppSettings.preferences.getString("prefMyApBSSID", null));
		assertEquals("1", text(R.id.dlgSelectAP_EditSelectedChannel));
		// a button of the same name on another channel is another network
		button(HOME6).performClick();
		assertEquals(HOME6, AppSettings.preferences.getString("prefMyApBSSID", null));
		assertEquals("6", text(R.id.dlgSelectAP_EditSelectedChannel));
		assertEquals(R.drawable.selector_scrollerbutton_down, shadowOf(button(HOME6).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.selector_scrollerbutton_normal, shadowOf(button(HOME1).getBackground()).getCreatedFromResId());
		button(HOME6).performClick();
		assertNull(AppSettings.preferences.getString("prefMyApBSSID", null));
		assertEquals(activity.getString(R.string.dlgSelectAP_LabelShortClickToSelect), text(R.id.dlgSelectAP_EditSelectedAP));

		changeSetting(new PreferenceFragmentUI(), "prefShowSelectionScroller", false);
		assertEquals(View.GONE, scroller.getVisibility());
		assertFalse(AppSettings.preferences.getBoolean("prefShowSelectionScroller", true));
	}

	/** Picks the entry with this text from the context menu just opened. */
	private void pickFromContextMenu(int textId) {
		android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(menu.isShowing());
		ListView items = menu.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			android.view.MenuItem item = (android.view.MenuItem) items.getAdapter().getItem(i);
			if (item.getTitle().toString().equals(activity.getString(textId))) {
				assertTrue(item.isEnabled());
				shadowOf(menu).clickOnItem(i);
				idle(0);
				return;
			}
		}
		throw new AssertionError("no menu entry " + activity.getString(textId));
	}

	private static SignalChart findChart(View view) {
		if (view instanceof SignalChart)
			return (SignalChart) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SignalChart chart = findChart(((ViewGroup) view).getChildAt(i));
				if (chart != null)
					return chart;
			}
		return null;
	}

	/** Draws the channel graph and returns the colour each network's name is written in. */
	private Map<String, Integer> drawChart(SignalChart chart) {
		idle(2000);
		final Map<String, Integer> colours = new HashMap<String, Integer>();
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				colours.put(text, paint.getColor());
			}
		});
		return colours;
	}

	private static boolean grey(int colour) {
		return Color.red(colour) == Color.green(colour) && Color.green(colour) == Color.blue(colour);
	}

	/** "Ignore" from the scroller greys the network in the chart and leaves it out of my network's score, is saved and read by a new activity; "regard" from the chart undoes it. */
	@Test
	public void ignoredNetworkLeavesScoresAndIsKept() {
		startWithNetworks();
		button(HOME1).performClick();
		assertEquals(2, stars(R.id.dlgSelectAP_RatingBarSelectedAP));
		SignalChart chart = findChart(activity.getWindow().getDecorView());
		assertFalse(grey(drawChart(chart).get("Cafe")));

		assertTrue(button(CAFE).performLongClick());
		pickFromContextMenu(R.string.dlgChannelGraph_ContextmenuIgnoreThisAp);
		assertEquals(Arrays.asList(CAFE), ScanResults.ignoredBssids);
		assertEquals(5, stars(R.id.dlgSelectAP_RatingBarSelectedAP));
		assertEquals("", text(R.id.dlgSelectAP_EditBetterChannel));
		assertTrue(grey(drawChart(chart).get("Cafe")));

		// a new activity of a new process reads the list back
		controller.pause().stop().destroy();
		ScanResults.ignoredBssids = new ArrayList<String>();
		startWithNetworks();
		assertEquals(Arrays.asList(CAFE), ScanResults.ignoredBssids);
		assertEquals(5, stars(R.id.dlgSelectAP_RatingBarSelectedAP));

		// a long press on Cafe's arc in the chart
		chart = findChart(activity.getWindow().getDecorView());
		drawChart(chart);
		Rect arc = null;
		for (Object network : ResultListBuilder.sortedList)
			if (((AccessPoint) network).bssid.equals(CAFE))
				arc = ((AnimatedAccessPoint) network).hitRegion.getBounds();
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, arc.centerX(), arc.top + 2, 0));
		idle(1000);
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, arc.centerX(), arc.top + 2, 0));
		pickFromContextMenu(R.string.dlgChannelGraph_ContextmenuRegardThisAp);
		assertTrue(ScanResults.ignoredBssids.isEmpty());
		assertEquals(2, stars(R.id.dlgSelectAP_RatingBarSelectedAP));
	}

	/** Merge mode 0: on return from the settings my network follows the strongest access point of its name. */
	@Test
	public void mergeModeZeroFollowsStrongest() {
		startWithNetworks();
		button(HOME1).performClick();

		changeSetting(new PreferenceFragmentOther(), "prefMergeDuplicates", "0");
		assertEquals(HOME6, AppSettings.preferences.getString("prefMyApBSSID", null));
		assertEquals("Home", text(R.id.dlgSelectAP_EditSelectedAP));
		assertEquals("6", text(R.id.dlgSelectAP_EditSelectedChannel));
		assertEquals(R.drawable.selector_scrollerbutton_down, shadowOf(button(HOME6).getBackground()).getCreatedFromResId());
	}

	/** Makes these access points the shown scan, as the scan receiver does, with the first one my network. */
	private static void scanShows(AccessPoint... aps) {
		ScanResults.accessPoints = new AccessPointList();
		ScanResults.accessPoints.addAll(Arrays.asList(aps));
		AppSettings.myApSsid = aps[0].ssid;
		AppSettings.myApBssid = aps[0].bssid;
		HotspotBands.sortList(HotspotBands.refreshAndGetCurrentList());
	}

	private static List<Integer> bestChannels(int[] candidates) {
		List<Integer> channels = new ArrayList<Integer>();
		for (ChannelInfo info : ScanResults.accessPoints.getBestChannels(candidates, AppSettings.myApBssid))
			channels.add(info.channel);
		return channels;
	}

	/** Rule of the better channels: only allowed channels; while mine scores under 85 those more than 10 better, else only free ones, none when mine is free; best first. */
	@Test
	public void betterChannelsFollowTheirLimits() {
		AppSettings.mergeDuplicates = 2;
		int[] allowed = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
		AccessPoint mine = new AccessPoint("Mine", HOME1, "[ESS]", 2412, -50, 0);

		// a strong neighbour on channel 3 leaves 50 on channel 1, 60 on 6, 70 on 7, 100 from 8 on
		scanShows(mine, new AccessPoint("Near", CAFE, "[ESS]", 2422, -40, 0));
		assertEquals(50, ScanResults.accessPoints.getChannelScore(HOME1));
		assertEquals(Arrays.asList(8, 9, 10, 11, 7), bestChannels(allowed));

		// a weak one leaves 96: only free channels are better
		scanShows(mine, new AccessPoint("Weak", CAFE, "[ESS]", 2422, -95, 0));
		assertEquals(96, ScanResults.accessPoints.getChannelScore(HOME1));
		assertEquals(Arrays.asList(8, 9, 10, 11), bestChannels(allowed));

		scanShows(mine);
		assertEquals(100, ScanResults.accessPoints.getChannelScore(HOME1));
		assertTrue(bestChannels(allowed).isEmpty());
	}

	/** Rule of the channel score: my network leaves out itself (its BSSID in merge mode 2, its whole name in modes 0 and 1) and every ignored network. */
	@Test
	public void channelScoreLeavesOutOwnNameAndIgnored() {
		AccessPoint home1 = new AccessPoint("Home", HOME1, "[ESS]", 2412, -70, 0);
		AccessPoint home2 = new AccessPoint("Home", HOME6, "[ESS]", 2417, -50, 0);
		AccessPoint cafe = new AccessPoint("Cafe", CAFE, "[ESS]", 2412, -80, 0);
		ScanResults.accessPoints = new AccessPointList();
		ScanResults.accessPoints.addAll(Arrays.asList(home1, home2, cafe));

		AppSettings.mergeDuplicates = 2;
		assertEquals(100 - 50 - 23, ScanResults.accessPoints.getChannelScore(HOME1));
		AppSettings.mergeDuplicates = 0;
		assertEquals(100 - 23, ScanResults.accessPoints.getChannelScore(HOME1));
		ScanResults.ignoredBssids.add(CAFE);
		assertEquals(100, ScanResults.accessPoints.getChannelScore(HOME1));
		AppSettings.mergeDuplicates = 2;
		assertEquals(100 - 50, ScanResults.accessPoints.getChannelScore(HOME1));
	}

	/** Rule of merge mode 0: my network moves to the strongest access point of its name only when that is another one. */
	@Test
	public void followStrongestMovesOnlyToAStrongerNamesake() {
		AppSettings.preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		scanShows(new AccessPoint("Home", HOME1, "[ESS]", 2412, -70, 0),
				new AccessPoint("Home", HOME6, "[ESS]", 2437, -50, 0),
				new AccessPoint("Cafe", CAFE, "[ESS]", 2462, -30, 0));
		assertTrue(ScanResults.accessPoints.followStrongest());
		assertEquals("Home", AppSettings.myApSsid);
		assertEquals(HOME6, AppSettings.myApBssid);
		assertEquals(HOME6, AppSettings.preferences.getString("prefMyApBSSID", null));

		assertFalse(ScanResults.accessPoints.followStrongest());
		assertEquals(HOME6, AppSettings.myApBssid);

		// no network of my network's name, or no network chosen
		AppSettings.myApSsid = "Gone";
		assertFalse(ScanResults.accessPoints.followStrongest());
		assertEquals(HOME6, AppSettings.myApBssid);
		AppSettings.myApSsid = null;
		AppSettings.myApBssid = null;
		assertFalse(ScanResults.accessPoints.followStrongest());
		assertNull(AppSettings.myApBssid);
	}

	/** Rule of the ignore list: kept sorted and without doubles, as the binary searches of the chart, the menu and the scores need. */
	@Test
	public void ignoreListStaysSortedAndUnique() {
		startWithNetworks();
		activity.updateIgnoredAp(SHOP, true);
		activity.updateIgnoredAp(CAFE, true);
		activity.updateIgnoredAp(HOME1, true);
		activity.updateIgnoredAp(CAFE, true);
		activity.updateIgnoredAp(HOME6, false);
		assertEquals(Arrays.asList(HOME1, CAFE, SHOP), ScanResults.ignoredBssids);
		activity.updateIgnoredAp(CAFE, false);
		assertEquals(Arrays.asList(HOME1, SHOP), ScanResults.ignoredBssids);
	}
}
