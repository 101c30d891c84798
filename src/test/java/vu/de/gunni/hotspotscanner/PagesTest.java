/*
 * Robolectric tests, drawing with native graphics, drive the five pages of MainActivity (list,
 * channel graph, channel rating, meter, time graph) the way a user would: options-menu picks,
 * scroller-button taps, touch events on the charts and clicks in alert dialogs. Each test then
 * checks three things: the views of the FragmentRegistry fragments, the static state in
 * AppSettings, ScanResults and ScanHistory, and the values written to the preferences. For
 * graphics, draw renders a view into a bitmap and pixelsOf counts the pixels in the colour colorOf
 * gives a network. Tests that check what is kept stop the activity, call newProcess and start it
 * again.
 */
package vu.de.gunni.hotspotscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import vu.de.gunni.hotspotscanner.free.R;
import vu.de.gunni.hotspotscanner.model.ChannelInfo;

/**
 * Jobs 4 to 9: the five pages (list, channel graph, channel rating, meter, time graph) and
 * switching between them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesTest extends AppTestBase {


	private static final String ALPHA = "00:00:00:00:00:01", BETA = "00:00:00:00:00:02", GAMMA = "00:00:00:00:00:03";

	/**
	 * Alpha is on 2412 MHz (channel 1), Beta on 2437 MHz (channel 6) and Gamma on 5180 MHz
	 * (channel 36, the 5 GHz band), as the list page test confirms.
	 */
	private void startThree() {
		start(ap("Alpha", ALPHA, "[WPA2-PSK-CCMP][ESS]", 2412, -40),
				ap("Beta", BETA, "[ESS]", 2437, -60),
				ap("Gamma", GAMMA, "[WEP][ESS]", 5180, -70));
	}

	/**
	 * Sends a fake menu item straight to onOptionsItemSelected, then calls idle(0) before the
	 * caller inspects the views.
	 */
	private void menu(int id) {
		activity.onOptionsItemSelected(new RoboMenuItem(id));
		idle(0);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The scroller button of this network (the panel above the pages). */
	private TextView scrollerButton(String ssid) {
		// Matches buttons by their text, that is by SSID, so with two networks of one name the
		// first button in the row wins; a missing name fails the test with an AssertionError.
		LinearLayout scroller = (LinearLayout) activity.findViewById(R.id.dlgSelectApScroller_ScrollLayout);
		for (int i = 0; i < scroller.getChildCount(); i++)
			if (((TextView) scroller.getChildAt(i)).getText().toString().equals(ssid))
				return (TextView) scroller.getChildAt(i);
		throw new AssertionError("no scroller button " + ssid);
	}

	/** Chooses the item of the open context menu (or item dialog) with this title. */
	private static void choose(String title) {
		// Only the most recently created alert dialog is searched. Entries are matched by
		// toString, and a MenuItem entry must be enabled, so choosing a greyed-out entry fails
		// instead of silently doing nothing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item.toString().equals(title)) {
				if (item instanceof MenuItem)
					assertTrue(title + " enabled", ((MenuItem) item).isEnabled());
				list.performItemClick(list.getChildAt(i), i, i);
				idle(0);
				return;
			}
		}
		throw new AssertionError("no item " + title);
	}

	/** Titles and enabled states of the open context menu. */
	private static List<String> menuItems() {
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MenuItem item = (MenuItem) list.getAdapter().getItem(i);
			// A disabled entry gets " (off)" appended, so one list comparison checks titles and
			// enabled states together, e.g. "Regard this access point (off)".
			items.add(item.getTitle() + (item.isEnabled() ? "" : " (off)"));
		}
		return items;
	}

	private static Bitmap draw(View view) {
		// The bitmap takes the view's current size, so the view must already be laid out;
		// Bitmap.createBitmap throws for a width or height of zero.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Only exact ARGB matches are counted: anti-aliased edges blended with the background are
	 * missed, so callers only compare the count with zero.
	 */
	private static int pixelsOf(Bitmap bitmap, int color) {
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == color)
					count++;
		return count;
	}

	private static int colorOf(String ssid) {
		// The network is built from the SSID with an empty BSSID; the tests expect the graphs to
		// draw a network in the colour ColorAssignment gives its name.
		return ColorAssignment.colorFor(new AccessPoint(ssid, "")).color;
	}

	// ---- page 0, the list ----------------------------------------------------------

	/** Page 0 shows a row per network and its sort menu orders and reverses the rows. */
	@Test
	public void listPageShowsTheNetworksAndSortsThem() {
		startThree();
		menu(R.id.opt_show_list);
		// Rows of page 0 are the direct children of the expandable list, one per network in the
		// current order.
		ViewGroup list = (ViewGroup) FragmentRegistry.fragments[0].rootView.findViewById(R.id.dlgListUi_ExpandableListView);

		assertEquals(3, list.getChildCount());
		View beta = list.getChildAt(1);
		// Beta is an open network, so its capabilities label is empty; Alpha below shows "WPA2"
		// and Gamma "WEP".
		assertEquals(Arrays.asList("Beta", BETA, "6", "2437 MHz", "-60 dBm", ""),
				Arrays.asList(text(beta, R.id.dlgListUi_EditSSID), text(beta, R.id.dlgListUi_EditBSSID),
						text(beta, R.id.dlgListUi_LabelChannelNumber), text(beta, R.id.dlgListUi_LabelFrequency),
						text(beta, R.id.dlgListUi_SignalStrengthView), text(beta, R.id.dlgListUi_LabelCapabilities)));
		assertEquals("WPA2", text(list.getChildAt(0), R.id.dlgListUi_LabelCapabilities));
		assertEquals(Arrays.asList("Gamma", "36", "5180 MHz", "WEP"),
				Arrays.asList(text(list.getChildAt(2), R.id.dlgListUi_EditSSID),
						text(list.getChildAt(2), R.id.dlgListUi_LabelChannelNumber),
						text(list.getChildAt(2), R.id.dlgListUi_LabelFrequency),
						text(list.getChildAt(2), R.id.dlgListUi_LabelCapabilities)));

		// By openness the open Beta comes first, then WEP Gamma, then WPA2 Alpha.
		menu(R.id.opt_sort_list_by_openness);
		assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), rowNames(list));
		menu(R.id.opt_sort_list_by_channel);
		assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), rowNames(list));
		// Picking the same order a second time reverses it: channels 36, 6, 1. The saved state is
		// order 2 with ascending false.
		menu(R.id.opt_sort_list_by_channel);
		assertEquals(Arrays.asList("Gamma", "Beta", "Alpha"), rowNames(list));
		assertEquals(2, AppSettings.preferences.getInt("prefSortListBy", -1));
		assertFalse(AppSettings.preferences.getBoolean("prefSortListAsc", true));
	}

	private static List<String> rowNames(ViewGroup list) {
		idle(0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			names.add(text(list.getChildAt(i), R.id.dlgListUi_EditSSID));
		return names;
	}

	/** The four list orders, their tie-breaks and the reversal. */
	@Test
	public void apComparatorOrdersAndReverses() {
		// Four networks with mixed-case names, different security, frequencies and levels; wpa and
		// wep share level -50 and frequency 2412, which exercises the tie-breaks.
		AccessPoint open = new AccessPoint("b", "1", "[ESS]", 2462, -70, 0);
		AccessPoint wep = new AccessPoint("C", "2", "[WEP]", 2412, -50, 0);
		AccessPoint wpa = new AccessPoint("a", "3", "[WPA-PSK-TKIP]", 2412, -50, 0);
		AccessPoint wpa2 = new AccessPoint("d", "4", "[RSN-PSK-CCMP]", 5180, -30, 0);
		List<AccessPoint> aps = Arrays.asList(open, wep, wpa, wpa2);

		// Order 0 is by level, strongest first: -30, -50, -50, -70. In the -50 tie wpa (named "a")
		// comes before wep (named "C").
		assertEquals(Arrays.asList(wpa2, wpa, wep, open), sorted(aps, 0, true));
		assertEquals(Arrays.asList(wpa, open, wep, wpa2), sorted(aps, 1, true));
		// Order 2 is by frequency: 2412, 2412, 2462, 5180. Here the 2412 tie goes the other way
		// round, wep before wpa.
		assertEquals(Arrays.asList(wep, wpa, open, wpa2), sorted(aps, 2, true));
		assertEquals(Arrays.asList(open, wep, wpa, wpa2), sorted(aps, 3, true));
		assertEquals(Arrays.asList(wpa2, wep, open, wpa), sorted(aps, 1, false));
		// Descending reverses the whole ascending order, tie-break included: order 0 ascending
		// gives wpa2, wpa, wep, open, and descending gives exactly its mirror.
		assertEquals(Arrays.asList(open, wep, wpa, wpa2), sorted(aps, 0, false));
	}

	private static List<AccessPoint> sorted(List<AccessPoint> aps, int order, boolean ascending) {
		// The comparator reads these static fields, so they stay set for later tests. Sorting a
		// copy leaves the input list in its original order for the next call.
		ListSortOrder.sortBy = order;
		ListSortOrder.ascending = ascending;
		List<AccessPoint> copy = new ArrayList<AccessPoint>(aps);
		Collections.sort(copy, ChildSort.apComparator);
		return copy;
	}

	// ---- page 1, the channel graph -------------------------------------------------

	/** Tapping an arc makes it my network; a long press offers ignore / regard. */
	@Test
	public void channelGraphArcsTapAndLongPress() {
		startThree();
		// The chart is the first child of fragment 1's root view; it is drawn before any arc's hit
		// region is read.
		SignalChart chart = (SignalChart) FragmentRegistry.fragments[1].rootView.getChildAt(0);
		draw(chart);
		AnimatedAccessPoint beta = null;
		for (Object o : ResultListBuilder.sortedList)
			if (((AnimatedAccessPoint) o).bssid.equals(BETA))
				beta = (AnimatedAccessPoint) o;
		Rect arc = beta.hitRegion.getBounds();
		long now = SystemClock.uptimeMillis();
		// The touch lands horizontally centred in Beta's arc bounds and 3 pixels above their
		// bottom. The ACTION_DOWN only places the touch; performClick then acts on that point,
		// which makes Beta my network.
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, arc.centerX(), arc.bottom - 3, 0));
		chart.performClick();
		assertEquals(BETA, AppSettings.preferences.getString("prefMyApBSSID", null));
		assertEquals("Beta", ((TextView) activity.findViewById(R.id.dlgSelectAP_EditSelectedAP)).getText().toString());

		chart.performLongClick();
		idle(0);
		// Beta is not yet on the ignore list, so only "ignore" is enabled.
		assertEquals(Arrays.asList("Ignore this access point", "Regard this access point (off)"), menuItems());
		choose("Ignore this access point");
		assertEquals(Arrays.asList(BETA), ScanResults.ignoredBssids);
	}

	/** Between two scans the arcs move step by step from the old to the new level. */
	@Test
	public void channelGraphArcsMoveBetweenScans() {
		startThree();
		// The new scan lowers Alpha from -40 to -80 and no longer contains Gamma.
		radioSees(ap("Alpha", ALPHA, "[WPA2-PSK-CCMP][ESS]", 2412, -80),
				ap("Beta", BETA, "[ESS]", 2437, -60));
		AppState.wifiManager.startScan();
		idle(0);
		AnimatedAccessPoint alpha = null, gamma = null;
		for (Object o : ResultListBuilder.sortedList) {
			if (((AnimatedAccessPoint) o).bssid.equals(ALPHA))
				alpha = (AnimatedAccessPoint) o;
			if (((AnimatedAccessPoint) o).bssid.equals(GAMMA))
				gamma = (AnimatedAccessPoint) o;
		}
		// Right after the scan, and still 100 ms later, Alpha's animated level lies strictly
		// between the old and new values. A further 1000 ms brings it to -80, and the missing
		// Gamma sinks to -100.
		assertTrue(alpha.level < -40 && alpha.level > -80);
		idle(100);
		assertTrue(alpha.level < -40 && alpha.level > -80);
		idle(1000);
		assertEquals(-80, alpha.level);
		assertEquals(-100, gamma.level);
	}

	/** The band menu switches the graph to the 5 GHz networks and back; the choice is kept. */
	@Test
	public void channelGraphBandMenuSwitchesBands() throws Exception {
		startThree();
		Menu menu = shadowOf(activity).getOptionsMenu();
		activity.onPrepareOptionsMenu(menu);
		// On a fresh start the band item is visible and 2.4 GHz is the checked band.
		assertTrue(menu.findItem(R.id.opt_band).isVisible() && menu.findItem(R.id.opt_band_2400).isChecked());
		activity.onOptionsItemSelected(menu.findItem(R.id.opt_band_5000));
		idle(0);
		SignalChart chart = (SignalChart) FragmentRegistry.fragments[1].rootView.getChildAt(0);
		Bitmap drawn = draw(chart);
		// On the 5 GHz graph no pixel has Alpha's colour while Gamma's arc is drawn; sortedList
		// keeps Gamma at index 2, where its arc can still be tapped.
		assertEquals(0, pixelsOf(drawn, colorOf("Alpha")));
		assertTrue(pixelsOf(drawn, colorOf("Gamma")) > 0);
		AnimatedAccessPoint gamma = (AnimatedAccessPoint) ResultListBuilder.sortedList.get(2);
		assertEquals(GAMMA, gamma.bssid);
		Rect arc = gamma.hitRegion.getBounds();
		long now = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, arc.centerX(), arc.bottom - 3, 0));
		chart.performClick();
		assertEquals(GAMMA, AppSettings.preferences.getString("prefMyApBSSID", null));

		// The 5 GHz choice must survive a destroyed activity and a new process; switching back is
		// then saved as band 0.
		controller.pause().stop().destroy();
		newProcess();
		startThree();
		menu = shadowOf(activity).getOptionsMenu();
		activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.opt_band_5000).isChecked());
		activity.onOptionsItemSelected(menu.findItem(R.id.opt_band_2400));
		idle(0);
		drawn = draw((SignalChart) FragmentRegistry.fragments[1].rootView.getChildAt(0));
		assertTrue(pixelsOf(drawn, colorOf("Alpha")) > 0);
		assertEquals(0, pixelsOf(drawn, colorOf("Gamma")));
		assertEquals(0, AppSettings.preferences.getInt("prefChannelGraphBand", -1));
	}

	// ---- page 2, the channel rating ------------------------------------------------

	/** Page 2 rates my network's band and sorts by rating or channel. */
	@Test
	public void channelRatingPageRatesAndSorts() {
		startThree();
		// Makes Alpha, on channel 1, my network so the page rates the 2.4 GHz band.
		scrollerButton("Alpha").performClick();
		menu(R.id.opt_show_rating);
		ListView list = (ListView) FragmentRegistry.fragments[2].rootView.findViewById(R.id.dlgChannelRating_ListView);
		// A 5000-pixel-tall layout gives every one of the 14 rows a child view, so
		// getChildAt(position) matches the adapter position.
		list.layout(0, 0, 320, 5000);
		idle(0);
		assertEquals(14, list.getAdapter().getCount());
		// Channel 1 gets five stars because my own network is left out; channel 6, where Beta is
		// at -60, gets three.
		assertEquals(Arrays.asList("1", "2412 MHz", "5"), row(list, 0));
		assertEquals(Arrays.asList("6", "2437 MHz", "3"), row(list, 5));

		// The first rating sort puts the five-star row first and channel 6 last; pressing it again
		// reverses that, and channel order runs from 1 to 14.
		menu(R.id.opt_sort_rating_by_rating);
		assertEquals("6", row(list, 13).get(0));
		assertEquals("5", row(list, 0).get(2));
		menu(R.id.opt_sort_rating_by_rating);
		assertEquals("6", row(list, 0).get(0));
		menu(R.id.opt_sort_rating_by_channel);
		assertEquals("1", row(list, 0).get(0));
		assertEquals("14", row(list, 13).get(0));
	}

	/** Channel, frequency and number of full stars of a row on page 2. */
	private static List<String> row(ListView list, int position) {
		// The list is laid out again before each read, because a new sort rebinds the rows. Full
		// stars are counted by the drawable resource they were created from.
		list.layout(0, 0, 320, 5000);
		View row = list.getChildAt(position);
		ViewGroup stars = (ViewGroup) row.findViewById(R.id.dlgChannelItem_RatingBar);
		int full = 0;
		for (int i = 0; i < stars.getChildCount(); i++)
			if (shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.png_rating_good)
				full++;
		return Arrays.asList(text(row, R.id.dlgChannelItem_LabelChannel), text(row, R.id.dlgChannelItem_LabelFrequency),
				String.valueOf(full));
	}

	/** Overlap penalty by distance, level and band width, never below 0. */
	@Test
	public void channelScoreCountsOverlappingNetworksOnly() {
		AccessPointList aps = new AccessPointList();
		aps.add(new AccessPoint("Mine", "m", "", 2412, -30, 0));
		aps.add(new AccessPoint("Near", "n", "", 2437, -60, 0));
		aps.add(new AccessPoint("Far", "f", "", 5180, -20, 0));

		// Mine is left out by its BSSID "m" and Far is on another band, so channel 1 scores 100.
		assertEquals(100, aps.computeChannelScore(2412, true, "m"));
		// Near sits on 2437 itself: the penalty is (40*70+30)/60 = 2830/60 = 47 in integer
		// division, so the score is 53.
		assertEquals(100 - (40 * 70 + 30) / 60, aps.computeChannelScore(2437, true, "m"));
		// Two channels from Near (2427) the penalty drops to (40*50+30)/60 = 33, a score of 67. On
		// 5180 the loud Far costs (80*70+30)/60 = 93, a score of 7, while 5200 is unaffected.
		assertEquals(100 - (40 * 50 + 30) / 60, aps.computeChannelScore(2427, true, "m"));
		assertEquals(100 - (80 * 70 + 30) / 60, aps.computeChannelScore(5180, true, "m"));
		assertEquals(100, aps.computeChannelScore(5200, true, "m"));
		aps.add(new AccessPoint("Loud", "l", "", 2417, -20, 0));
		// With Loud at -20 on the very channel, the penalties add up to more than 100, and the
		// score stops at 0 instead of going negative.
		assertEquals(0, aps.computeChannelScore(2417, false, "Near"));
	}

	// ---- page 3, the meter ---------------------------------------------------------

	/** The needle shows my network's level, the LED lights and the saved toggle beeps. */
	@Test
	public void meterShowsLevelLightsAndBeeps() throws Exception {
		startThree();
		// Beta at -60 becomes my network, and the meter is read after 3000 ms.
		scrollerButton("Beta").performClick();
		menu(R.id.opt_show_meter);
		MeterFragment meter = (MeterFragment) FragmentRegistry.fragments[3];
		idle(3000);
		assertEquals(60f, needle(meter), 0.01f);
		assertEquals(R.drawable.png_led_on, led(meter));

		// The private SoundPool is read by reflection and its beep marked as loaded, so a play can
		// be seen. Nothing is played while the sound is off; tapping the toggle saves the setting
		// and beeps.
		SoundPool pool = (SoundPool) field(BeepPlayer.class, meter.beeper, "soundPool");
		shadowOf(pool).notifyResourceLoaded(R.raw.snd_beep, true);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.snd_beep));
		ToggleButton sound = (ToggleButton) meter.rootView.findViewById(R.id.dlgMeterUi_ButtonSound);
		sound.performClick();
		assertTrue(AppSettings.preferences.getBoolean("prefIndicatorSound", false));
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.snd_beep));
	}

	/** LED off at -100 dBm or below, on from -60, blinking in between. */
	@Test
	public void meterLedFollowsThresholds() throws Exception {
		start(ap("Alpha", ALPHA, "[ESS]", 2412, -100));
		scrollerButton("Alpha").performClick();
		menu(R.id.opt_show_meter);
		MeterFragment meter = (MeterFragment) FragmentRegistry.fragments[3];
		idle(3000);
		// At -100 dBm the needle reads 0 and the LED is off; -80 gives 30 and -60 gives 60.
		assertEquals(R.drawable.png_led_off, led(meter));
		assertEquals(0f, needle(meter), 0.01f);

		radioSees(ap("Alpha", ALPHA, "[ESS]", 2412, -80));
		idle(3000);
		// At -80 the LED blinks: its drawable differs 1040 ms later and is back to the first one
		// after another 1040 ms.
		int first = led(meter);
		idle(1040);
		assertNotEquals(first, led(meter));
		assertEquals(30f, needle(meter), 0.01f);
		idle(1040);
		assertEquals(first, led(meter));

		radioSees(ap("Alpha", ALPHA, "[ESS]", 2412, -60));
		idle(3000);
		// At -60 the LED stays on, and it is still on 2000 ms later, so it does not blink.
		assertEquals(R.drawable.png_led_on, led(meter));
		idle(2000);
		assertEquals(R.drawable.png_led_on, led(meter));
	}

	private static int led(MeterFragment meter) {
		ImageView led = (ImageView) meter.rootView.findViewById(R.id.dlgMeterUi_ImageViewLED);
		// Returns the resource id the LED's current drawable was created from, which tells on and
		// off apart.
		return shadowOf(led.getDrawable()).getCreatedFromResId();
	}

	private static float needle(MeterFragment meter) throws Exception {
		MeterView view = (MeterView) meter.rootView.getChildAt(0);
		// The needle position is the private currentLevel field of the MeterView, the root view's
		// first child.
		return (Float) field(MeterView.class, view, "currentLevel");
	}

	private static Object field(Class<?> owner, Object object, String name) throws Exception {
		// getDeclaredField only finds fields declared in owner itself, so owner must be the class
		// that declares the field, not a subclass.
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	// ---- page 4, the time graph ----------------------------------------------------

	/** The filter dialog chooses which networks the time graph draws. */
	@Test
	public void timeGraphFilterDialogChoosesWhatIsDrawn() {
		start(ap("Alpha", ALPHA, "[ESS]", 2412, -40), ap("Beta", BETA, "[ESS]", 2437, -60));
		menu(R.id.opt_show_time_graph);
		View graph = FragmentRegistry.fragments[4].rootView.getChildAt(0);
		assertTrue(pixelsOf(draw(graph), colorOf("Alpha")) > 0);
		assertTrue(pixelsOf(draw(graph), colorOf("Beta")) > 0);

		menu(R.id.opt_filter);
		ListView list = filterList();
		assertEquals(2, list.getCount());
		// Checking only row 1 (Beta) and confirming leaves one selected network, and Alpha
		// disappears from the graph.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(1, ScanHistory.selectedItems.size());
		assertEquals(0, pixelsOf(draw(graph), colorOf("Alpha")));
		assertTrue(pixelsOf(draw(graph), colorOf("Beta")) > 0);

		menu(R.id.opt_filter);
		list = filterList();
		// Reopening the dialog restores the saved checks.
		assertTrue(list.isItemChecked(1) && !list.isItemChecked(0));
		AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
		// A long press on row 0 opens a second dialog, and its first entry leaves both rows
		// checked; the filter dialog was kept in a variable because it is no longer the latest
		// one.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		idle(0);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		idle(0);
		assertTrue(list.isItemChecked(0) && list.isItemChecked(1));
		filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(2, ScanHistory.selectedItems.size());

		menu(R.id.opt_filter);
		// The neutral button sets the selection to null, and with no selection every network is
		// drawn again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertNull(ScanHistory.selectedItems);
		assertTrue(pixelsOf(draw(graph), colorOf("Alpha")) > 0);
	}

	private static ListView filterList() {
		// Searches the latest dialog's whole window depth first and returns the first
		// multiple-choice ListView; with none found, found.get(0) throws.
		View content = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		ArrayList<View> found = new ArrayList<View>();
		collectLists(content, found);
		return (ListView) found.get(0);
	}

	private static void collectLists(View view, List<View> found) {
		if (view instanceof ListView && ((ListView) view).getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE)
			found.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectLists(((ViewGroup) view).getChildAt(i), found);
	}

	/** The scroller's add this / show only this / show all change what is drawn. */
	@Test
	public void timeGraphScrollerMenuChoosesWhatIsDrawn() {
		start(ap("Alpha", ALPHA, "[ESS]", 2412, -40), ap("Beta", BETA, "[ESS]", 2437, -60));
		menu(R.id.opt_show_time_graph);
		View graph = FragmentRegistry.fragments[4].rootView.getChildAt(0);

		scrollerButton("Alpha").performLongClick();
		idle(0);
		// While every network is shown, "add" is disabled; "show only" narrows the graph to Alpha.
		assertTrue(menuItems().contains("Add this access point (off)"));
		choose("Show this access point only");
		assertEquals(0, pixelsOf(draw(graph), colorOf("Beta")));
		assertTrue(pixelsOf(draw(graph), colorOf("Alpha")) > 0);

		scrollerButton("Beta").performLongClick();
		idle(0);
		choose("Add this access point");
		assertTrue(pixelsOf(draw(graph), colorOf("Beta")) > 0);
		assertEquals(2, ScanHistory.selectedItems.size());

		// A long press on the scroller panel itself, not on a button, offers "show all", which
		// empties the selection back to null.
		activity.findViewById(R.id.SelectApScroller).performLongClick();
		idle(0);
		choose("Show all access points");
		assertNull(ScanHistory.selectedItems);
	}

	/** Each scan fills one slot; a network gone from a scan reads -100 there. */
	@Test
	public void timeGraphHistoryKeepsLevelsPerScan() {
		start(ap("Alpha", ALPHA, "[ESS]", 2412, -40), ap("Beta", BETA, "[ESS]", 2437, -60));
		radioSees(ap("Alpha", ALPHA, "[ESS]", 2412, -50));
		idle(3000);
		int scans = 0;
		// Slots fill from index 0 without gaps, so the first null slot, capped at 50, counts the
		// scans so far.
		while (scans < 50 && ScanHistory.signalLevels[scans] != null)
			scans++;
		int alpha = new AccessPoint("Alpha", ALPHA).indexIn(ScanHistory.knownAccessPoints);
		int beta = new AccessPoint("Beta", BETA).indexIn(ScanHistory.knownAccessPoints);
		// The latest slot holds -100 for Beta because the last scan no longer saw it; the slot
		// before holds its last real level.
		assertEquals(-60, ScanHistory.signalLevels[scans - 2].get(beta));
		assertEquals(-100, ScanHistory.signalLevels[scans - 1].get(beta));
		assertEquals(-50, ScanHistory.signalLevels[scans - 1].get(alpha));

		// Once idle(3000 * 50) has passed, the last slot still reads -50 for Alpha. Beta no longer
		// appears in any slot, and the known list has shrunk to Alpha alone, now at index 0.
		idle(3000 * 50);
		assertEquals(-50, ScanHistory.signalLevels[49].get(0));
		assertEquals(1, ScanHistory.knownAccessPoints.size());
	}

	// ---- switching pages -----------------------------------------------------------

	/** View menu and swiping switch pages, the hint shows three times, the page is kept. */
	@Test
	public void viewMenuAndSwipeSwitchPagesAndAreRemembered() throws Exception {
		startThree();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.dlgMain_ViewPager);
		menu(R.id.opt_show_list);
		menu(R.id.opt_show_time_graph);
		// The menu switches both the pager and AppSettings.currentPage; four menu switches show
		// the swipe hint three times.
		assertEquals(4, pager.getCurrentItem());
		assertEquals(4, AppSettings.currentPage);
		menu(R.id.opt_show_rating);
		menu(R.id.opt_show_meter);
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.strSwipeHint), ShadowToast.getTextOfLatestToast());

		long t = SystemClock.uptimeMillis();
		// A leftward drag from x 250 to 50 in 20-pixel steps over 210 ms. Page 4 is the last of
		// the five, so the pager stays there, and page 4 is what gets saved as the mode.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
		for (int x = 230; x >= 50; x -= 20)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 250 - x, MotionEvent.ACTION_MOVE, x, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 50, 100, 0));
		idle(1000);
		assertEquals(4, pager.getCurrentItem());
		assertEquals(4, AppSettings.preferences.getInt("prefUiMode", -1));

		// After a new process the activity opens on the saved page 4.
		controller.pause().stop().destroy();
		newProcess();
		startThree();
		assertEquals(4, ((ViewPager) activity.findViewById(R.id.dlgMain_ViewPager)).getCurrentItem());
		assertEquals(4, AppSettings.currentPage);
	}
}
