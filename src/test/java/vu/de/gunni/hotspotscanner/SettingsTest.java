/*
 * Robolectric tests walk the settings screens the way a user would: open them from the main
 * window's menu, tap headers and rows, answer dialogs, then return so the main window applies the
 * changes. Activities other than the main window are built from the intents the shadows record and
 * kept in the opened map with their controllers. That way leave can drive each one to destroy, and
 * backToMain can then restart the main window, deliver the result for request 3 and resume it.
 * Assertions read three places: the stored shared preferences, the static AppSettings fields, and
 * what the main window shows after simulated time passes. The last tests call the channel and
 * colour conversion helpers directly.
 */
package vu.de.gunni.hotspotscanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * Jobs 15-18: the settings (with the channel pages), the colour palette, lock orientation and
 * about.
 */
public class SettingsTest extends AppTestBase {

	/**
	 * Kept from openSettings so backToMain can return the result for that same request.
	 */
	private Intent settingsIntent;
	/** The activities the test opened besides the main window, with their controllers. */
	private final Map<Activity, ActivityController<?>> opened = new HashMap<Activity, ActivityController<?>>();

	// --- helpers: the user's steps --------------------------------------------------------------

	private static SharedPreferences stored() {
		// Tests seed these before start and read them afterwards to see what a change saved.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Opens the settings from the main window's menu; the main window pauses for them. */
	private Preferences openSettings() {
		shadowOf(activity).clickMenuItem(R.id.opt_preferences);
		// The menu click starts the settings for a result, and request code 3 is the one the main
		// window expects back.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3, request.requestCode);
		settingsIntent = request.intent;
		// The main window is paused and stopped by hand, as the host would do once the settings
		// cover it.
		controller.pause().stop();
		// The cast fails the test if the menu opened any activity other than Preferences.
		return (Preferences) startActivity(settingsIntent);
	}

	/** The user leaves this activity (back). */
	private void leave(Activity left) {
		left.finish();
		// finish() alone does not end the lifecycle, so the activity's own controller is found by
		// removing it from the map and then drives it to destroy; an activity not in the map would
		// make remove return null and this line throw.
		opened.remove(left).pause().stop().destroy();
		idle(0);
	}

	/** The user leaves the settings: the main window gets the result and resumes. */
	private void backToMain(Activity settings) {
		leave(settings);
		// Restart, then result, then resume follows the Android order, so the result arrives
		// before onResume runs. RESULT_CANCELED with no data is what a back press gives.
		controller.restart();
		shadowOf(activity).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null);
		controller.resume();
		idle(0);
	}

	/** Creates the activity this intent names, as the host does. */
	@SuppressWarnings("unchecked")
	private Activity startActivity(Intent intent) {
		try {
			// The intent names the exact Activity subclass, so it is loaded reflectively, and a
			// missing class becomes a test failure instead of a checked exception.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() runs create, start, postCreate, resume and visible, and the intent is passed
			// so the activity sees its extras.
			ActivityController<? extends Activity> created = Robolectric.buildActivity(type, intent).setup();
			opened.put(created.get(), created);
			idle(0);
			return created.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the header with this title; returns what it shows (a page, or a started activity). */
	private Object openHeader(Preferences settings, int titleRes) {
		ListView headers = settings.getListView();
		for (int i = 0; i < headers.getCount(); i++) {
			PreferenceActivity.Header header = (PreferenceActivity.Header) headers.getItemAtPosition(i);
			// Headers are matched by title resource, not by position, so their order can change
			// without breaking the tests.
			if (header.titleRes == titleRes) {
				// Clearing the queue first means any intent found after the click was started by
				// this tap.
				shadowOf(settings).clearNextStartedActivities();
				headers.performItemClick(null, i, i);
				idle(0);
				Intent intent = shadowOf(settings).getNextStartedActivity();
				if (intent != null)
					return startActivity(intent);
				// Nothing was started, so the header showed a page in this activity; only a
				// resumed PreferenceFragment counts, which skips pages opened earlier.
				for (Fragment f : settings.getFragmentManager().getFragments())
					if (f instanceof PreferenceFragment && f.isResumed())
						return f;
				throw new AssertionError("header " + titleRes + " opened nothing");
			}
		}
		throw new AssertionError("no header " + titleRes);
	}

	private PreferenceFragment openPage(Preferences settings, int titleRes) {
		// The cast fails the test when the header starts an activity instead of showing a page.
		return (PreferenceFragment) openHeader(settings, titleRes);
	}

	/** Taps the row of this preference. */
	private static Preference tap(PreferenceFragment page, String key) {
		// The root adapter flattens categories and preferences into one list, so index i here is
		// the same position the list view clicks.
		ListAdapter rows = page.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Rows that are not Preferences, such as category headers, are skipped, and the first
			// row whose key matches is tapped.
			if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey())) {
				page.getListView().performItemClick(null, i, i);
				idle(0);
				return (Preference) rows.getItem(i);
			}
		}
		throw new AssertionError("no preference " + key);
	}

	/** Taps row i of the list in the dialog shown last. */
	private static void pickInDialog(int row) {
		// Picks a row from the most recent AlertDialog, for example a ListPreference's choices.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
		idle(0);
	}

	private static void press(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		idle(0);
	}

	// --- settings -----------------------------------------------------------------------

	/** Settings: the pages open and their changes take effect when the user returns to the main window. */
	@Test
	public void settingChangesTakeEffectOnReturn() {
		// My network is stored as the weaker of two "Home" access points, so the merge choice
		// below can move it to the stronger one.
		stored().edit().putString("prefMyApSSID", "Home").putString("prefMyApBSSID", "00:00:00:00:00:02").commit();
		start(ap("Home", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", 2412, -40),
				ap("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", 2437, -80));
		Preferences settings = openSettings();
		// Six headers: scan, UI, other, advertisement, channel and colours, all opened across
		// these tests.
		assertEquals(6, settings.getListView().getCount());

		PreferenceFragment scan = openPage(settings, R.string.dlgPreferences_HeaderScan);
		tap(scan, "prefAutoScanInterval");
		pickInDialog(2); // 10 seconds
		// Each tap on a check row flips its value; from the checks after the return, auto Wi-Fi on
		// and full encryption end up on, while keep screen on, the open-network indicator and the
		// scroller end up off.
		tap(scan, "prefAutoWifiOn");
		PreferenceFragment ui = openPage(settings, R.string.dlgPreferences_HeaderUI);
		tap(ui, "prefShowSelectionScroller");
		tap(ui, "prefKeepScreenOn");
		PreferenceFragment other = openPage(settings, R.string.dlgPreferences_HeaderOther);
		tap(other, "prefMergeDuplicates");
		pickInDialog(0); // my network follows the strongest of its name
		tap(other, "prefShowFullEncryption");
		tap(other, "prefShowOpenNetworkIndicator");
		// The advertisement header shows a page of its own class in this activity rather than
		// starting another.
		assertTrue(openHeader(settings, R.string.dlgPreferences_HeaderAdvertisement) instanceof PreferenceFragmentAdvertisement);
		// The checks follow the return, where the main window takes up the changed preferences.
		backToMain(settings);

		assertEquals(View.GONE, activity.findViewById(R.id.SelectApScroller).getVisibility());
		// The chart is the first child of fragment 1's view, and its keep-screen-on flag follows
		// prefKeepScreenOn.
		View chart = ((android.view.ViewGroup) FragmentRegistry.fragments[1].getView()).getChildAt(0);
		assertFalse(chart.getKeepScreenOn());
		// The merge choice moved my network to ...:01, the -40 dBm entry of that name, and wrote
		// the new BSSID back to storage.
		assertEquals("00:00:00:00:00:01", AppSettings.myApBssid);
		assertEquals("00:00:00:00:00:01", stored().getString("prefMyApBSSID", null));
		// The interval is held as milliseconds: 10000 in AppSettings and "10000" as the stored
		// string.
		assertEquals(10000, AppSettings.autoScanInterval);
		assertEquals("10000", stored().getString("prefAutoScanInterval", null));
		assertTrue(AppSettings.autoWifiOn && AppSettings.showFullEncryption);
		assertFalse(AppSettings.showOpenNetworkIndicator || AppSettings.keepScreenOn);
		// scans now come every 10 s
		radioSees(ap("Late", "00:00:00:00:00:09", "[ESS]", 2462, -50));
		// 5 s is under the new 10 s interval, so Late is not listed yet; 5 + 6 = 11 s passes one
		// interval and brings it in.
		idle(5000);
		assertFalse(shownNames().contains("Late"));
		idle(6000);
		assertTrue(shownNames().contains("Late"));
	}

	/** Settings: auto scan off stops the scans on return; "reset" restores the defaults and scanning. */
	@Test
	public void autoScanOffThenResetRestoresDefaults() {
		start(ap("Alpha", "00:00:00:00:00:01", "[ESS]", 2412, -40));
		Preferences settings = openSettings();
		// This tap flips auto scan off, since the scans stop below and reset later has to turn
		// them back on.
		tap(openPage(settings, R.string.dlgPreferences_HeaderScan), "prefAutoScan");
		backToMain(settings);
		radioSees(ap("Beta", "00:00:00:00:00:02", "[ESS]", 2437, -50));
		// A full minute with no scan shows the automatic timer is off after the return.
		idle(60000);
		assertEquals(Arrays.asList("Alpha"), shownNames());
		Menu menu = shadowOf(activity).getOptionsMenu();
		activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.opt_scan).isVisible());

		settings = openSettings();
		// Reset sits in the settings menu and asks for confirmation; OK writes the defaults and
		// finishes the settings at once.
		shadowOf(settings).clickMenuItem(R.id.opt_preferences_reset);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(settings.isFinishing());
		// The false fallback makes this fail if reset removed the key instead of storing true.
		assertTrue(stored().getBoolean("prefAutoScan", false));
		backToMain(settings);
		assertTrue(AppSettings.autoScan);
		// Only backToMain's idle(0) has passed, so the scan that swaps Alpha for Beta runs during
		// the return itself.
		assertEquals(Arrays.asList("Beta"), shownNames());
	}

	/** Settings: a chosen language is stored and the main window is rebuilt in it on return. */
	@Test
	public void languageRebuildsMainWindow() {
		start(ap("Alpha", "00:00:00:00:00:01", "[ESS]", 2412, -40));
		// Kept to show below that the language change rebuilds the view tree instead of reusing
		// it.
		View oldPager = activity.findViewById(R.id.dlgMain_ViewPager);
		Preferences settings = openSettings();
		tap(openPage(settings, R.string.dlgPreferences_HeaderUI), "prefLanguage");
		pickInDialog(1); // Deutsch
		// Picking a language finishes the settings without a back press.
		assertTrue(settings.isFinishing());
		assertEquals("de", stored().getString("prefLanguage", null));
		backToMain(settings);
		assertEquals("de", activity.getResources().getConfiguration().locale.getLanguage());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.dlgMain_ViewPager);
		assertNotEquals(oldPager, pager);
		// the new pager shows the page last shown, then the list page with the next scan's networks
		assertSame(pager, FragmentRegistry.fragments[1].getView().getParent());
		radioSees(ap("Late", "00:00:00:00:00:09", "[ESS]", 2462, -50));
		// Selecting the list item moves the pager to page 0; the 10 s idle leaves room for a scan,
		// after which the list's first row is Late.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.opt_show_list));
		idle(10000);
		assertEquals(0, pager.getCurrentItem());
		ViewGroup list = (ViewGroup) FragmentRegistry.fragments[0].getView().findViewById(R.id.dlgListUi_ExpandableListView);
		assertSame(pager, FragmentRegistry.fragments[0].getView().getParent());
		assertEquals("Late", ((TextView) list.getChildAt(0).findViewById(R.id.dlgListUi_EditSSID)).getText().toString());
	}

	private static int[] checkedRows(ListView list) {
		// Positions of the checked rows in ascending order, in an array sized by the list's
		// checked count.
		int[] rows = new int[list.getCheckedItemCount()];
		for (int i = 0, n = 0; i < list.getCount(); i++)
			if (list.isItemChecked(i))
				rows[n++] = i;
		return rows;
	}

	/** Channel pages: the saved mask is shown, a new choice feeds the better channels, a region reset checks its channels. */
	@Test
	public void channelChoiceIsSavedAndUsed() {
		// Home and Near share channel 1 and Next is one channel up, the situation the
		// better-channel suggestion is judged on.
		stored().edit().putString("prefMyApSSID", "Home").putString("prefMyApBSSID", "00:00:00:00:00:01").commit();
		start(ap("Home", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", 2412, -40),
				ap("Near", "00:00:00:00:00:02", "[ESS]", 2412, -45),
				ap("Next", "00:00:00:00:00:03", "[ESS]", 2417, -50));
		Preferences settings = openSettings();
		PreferenceFragment channels = openPage(settings, R.string.dlgPreferences_HeaderChannel);
		// Opening the 5 GHz page shows 19 checked channels before any choice has been saved.
		ChannelPreference band5 = (ChannelPreference) tap(channels, "prefAvailableChannels5000MHz");
		assertEquals(19, band5.listView.getCheckedItemCount()); // Europe: 36 to 140
		// The negative button closes the dialog without saving.
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);

		ChannelPreference band24 = (ChannelPreference) tap(channels, "prefAvailableChannels2400MHz");
		assertEquals(13, band24.listView.getCheckedItemCount()); // Europe: 1 to 13
		// All 13 rows start checked, so clicking every row except 0, 5 and 10 leaves channels 1, 6
		// and 11.
		for (int row = 0; row < 13; row++)
			if (row != 0 && row != 5 && row != 10)
				band24.listView.performItemClick(null, row, row);
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(new int[] { 1, 6, 11 }, AppSettings.channelList2400);
		// Row r is bit r of the stored long: rows 0, 5 and 10 give 1 + 32 + 1024 = 1057.
		assertEquals(1 | 1 << 5 | 1 << 10, stored().getLong("prefAvailableChannels2400MHz", 0));
		backToMain(settings);
		TextView better = (TextView) activity.findViewById(R.id.dlgSelectAP_EditBetterChannel);
		// Only the saved channels 1, 6 and 11 can be suggested; 11 comes before 6, and channel 1,
		// where Home and Near sit, is left out.
		assertEquals("11, 6", better.getText().toString());

		settings = openSettings();
		band24 = (ChannelPreference) tap(openPage(settings, R.string.dlgPreferences_HeaderChannel), "prefAvailableChannels2400MHz");
		// On reopening, the saved mask checks rows 0, 5 and 10 again.
		assertArrayEquals(new int[] { 0, 5, 10 }, checkedRows(band24.listView));
		// Captured now, because the region picker opened next becomes the latest dialog.
		Dialog channelDialog = ShadowDialog.getLatestDialog();
		((android.view.ViewGroup) band24.listView.getParent()).getChildAt(1).performClick(); // reset
		pickInDialog(1); // Japan: 1 to 14
		// The Japan mask checks all 14 rows and replaces the three chosen before.
		assertEquals(14, band24.listView.getCheckedItemCount());
		press(channelDialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(14, AppSettings.channelList2400.length);
	}

	// --- colour palette -----------------------------------------------------------------

	/** The row view at this position of a list, scrolled into view. */
	private static View row(ListView list, int position) {
		// A list view holds only its visible rows, so after scrolling the child index is the
		// position minus the first visible position.
		list.setSelection(position);
		idle(0);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static boolean contains(int[] colours, int colour) {
		for (int c : colours)
			if (c == colour)
				return true;
		return false;
	}

	/** The text colour of this network's button in the scroller. */
	private int scrollerColour(String name) {
		// Finds the scroller button by caption; its text colour is how a palette colour shows up
		// for a network.
		android.view.ViewGroup scroller = (android.view.ViewGroup) activity.findViewById(R.id.dlgSelectApScroller_ScrollLayout);
		for (int i = 0; i < scroller.getChildCount(); i++)
			if (name.equals(((TextView) scroller.getChildAt(i)).getText().toString()))
				return ((TextView) scroller.getChildAt(i)).getCurrentTextColor();
		throw new AssertionError("no button " + name);
	}

	/** Taps a palette row, moves the picker's hue slider to this fraction of its height and presses OK. */
	private static void pickColour(ListView list, int position, float hueAt) {
		// The real row view is passed so the click handler receives the child, not null.
		list.performItemClick(row(list, position), position, position);
		idle(0);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		long now = SystemClock.uptimeMillis();
		// One ACTION_DOWN at the given fraction of the hue view's measured height sets the hue; x
		// is 1 and meta state 0.
		hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() * hueAt, 0));
		press(picker, DialogInterface.BUTTON_POSITIVE);
	}

	/** Long-presses a palette row and picks the context menu entry with this title. */
	private static void contextMenu(ListView list, int position, int titleRes) {
		// Opens the row's context menu as a long press would. It comes up as an alert dialog whose
		// list items are MenuItems.
		list.showContextMenuForChild(row(list, position));
		idle(0);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		String title = list.getContext().getString(titleRes);
		// Entries are matched by their localised title, so the lookup follows the current locale.
		for (int i = 0; i < items.getCount(); i++)
			if (title.equals(((android.view.MenuItem) items.getItem(i)).getTitle().toString())) {
				shadowOf(menu).clickOnItem(i);
				idle(0);
				return;
			}
		throw new AssertionError("no menu entry " + title);
	}

	/** Colour palette: add and edit through the picker, move, delete, save; new networks take palette colours. */
	@Test
	public void paletteIsEditedSavedAndUsed() {
		start(ap("Alpha", "00:00:00:00:00:01", "[ESS]", 2412, -40));
		Preferences settings = openSettings();
		ColorConfigDialog colours = (ColorConfigDialog) openHeader(settings, R.string.dlgPreferences_HeaderColors);
		ListView list = colours.getListView();
		// Twelve default colours plus a last row that adds a colour make 13 rows, which is why
		// adding keeps the palette at 13 entries.
		assertEquals(13, list.getCount());
		// Hue at one third of the height here, and three quarters for the edit, yields colours
		// outside the defaults, as the next check confirms.
		pickColour(list, 12, 1f / 3); // add
		assertEquals(13, AppSettings.colorPalette.length);
		int added = AppSettings.colorPalette[12];
		pickColour(list, 0, 3f / 4); // edit the first
		int edited = AppSettings.colorPalette[0];
		assertFalse(contains(ColorPalette.colors, added) || contains(ColorPalette.colors, edited));
		// Palette was E, d1..d11, A; moving row 0 down gives d1, E, d2..d11, A.
		contextMenu(list, 0, R.string.dlgColorConfig_ContextmenuMoveDown);
		assertEquals(edited, AppSettings.colorPalette[1]);
		// Deleting row 0 removes d1, and ten deletes at row 1 remove d2 to d11, leaving the edited
		// colour then the added one.
		contextMenu(list, 0, R.string.dlgColorConfig_ContextmenuDelete);
		for (int i = 0; i < 10; i++)
			contextMenu(list, 1, R.string.dlgColorConfig_ContextmenuDelete);
		assertArrayEquals(new int[] { edited, added }, AppSettings.colorPalette);
		leave(colours);
		// Leaving the colour screen stores the palette as comma-separated signed ints.
		assertEquals(edited + "," + added, stored().getString("prefColorsString", null));
		backToMain(settings);
		radioSees(ap("Beta", "00:00:00:00:00:02", "[ESS]", 2437, -50));
		// Beta is new, so it takes one of the two palette colours.
		idle(4000);
		int beta = scrollerColour("Beta");
		assertTrue(beta == edited || beta == added);
	}

	/** Colour strings: parsing rules; restoring the defaults sticks, and an emptied palette falls back to them. */
	@Test
	public void colourStringsRestoreAndEmptyPalette() {
		// parseColors reads comma-separated signed ints. Null gives the default array itself, and
		// a bad entry or an empty string gives an empty array.
		assertArrayEquals(new int[] { -65536, 255 }, ColorConfigDialog.parseColors("-65536,255"));
		assertSame(ColorPalette.colors, ColorConfigDialog.parseColors(null));
		assertEquals(0, ColorConfigDialog.parseColors("1,x").length);
		assertEquals(0, ColorConfigDialog.parseColors("").length);

		stored().edit().putString("prefColorsString", "-16776961,-256").commit();
		start(ap("Alpha", "00:00:00:00:00:01", "[ESS]", 2412, -40));
		// Read at start, the two stored ints are 0xff0000ff and 0xffffff00.
		assertArrayEquals(new int[] { 0xff0000ff, 0xffffff00 }, AppSettings.colorPalette);
		Preferences settings = openSettings();
		ColorConfigDialog colours = (ColorConfigDialog) openHeader(settings, R.string.dlgPreferences_HeaderColors);
		// Two colours plus the add row make three list rows.
		assertEquals(3, colours.getListView().getCount());
		shadowOf(colours).clickMenuItem(R.id.opt_colors_restore);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		leave(colours);
		// Restoring removes the stored string rather than writing the defaults.
		assertFalse(stored().contains("prefColorsString"));

		colours = (ColorConfigDialog) openHeader(settings, R.string.dlgPreferences_HeaderColors);
		ListView list = colours.getListView();
		assertEquals(13, list.getCount());
		// Twelve deletes at row 0 empty the palette; when colouring Beta the main window then
		// falls back to the defaults.
		for (int i = 0; i < 12; i++)
			contextMenu(list, 0, R.string.dlgColorConfig_ContextmenuDelete);
		leave(colours);
		backToMain(settings);
		radioSees(ap("Beta", "00:00:00:00:00:02", "[ESS]", 2437, -50));
		idle(4000);
		assertTrue(contains(ColorPalette.colors, scrollerColour("Beta")));
	}

	// --- jobs 17 and 18: lock orientation, about ------------------------------------------------

	/** Lock orientation: locks to the current orientation, is saved and read at the next start, and unlocks. */
	@Test
	public void lockOrientationIsSavedAndUndone() {
		start(ap("Alpha", "00:00:00:00:00:01", "[ESS]", 2412, -40));
		Menu menu = shadowOf(activity).getOptionsMenu();
		// Selecting the item locks to the current orientation, USER_PORTRAIT here, and stores that
		// int.
		activity.onOptionsItemSelected(menu.findItem(R.id.opt_lock_orientation));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, activity.getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, stored().getInt("prefOrientation", 0));

		controller.pause().stop().destroy();
		// Clearing the cached preferences and the orientation field makes the next start read the
		// stored lock again.
		AppSettings.preferences = null; // a new process
		AppSettings.requestedOrientation = -1;
		start(ap("Alpha", "00:00:00:00:00:01", "[ESS]", 2412, -40));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, activity.getRequestedOrientation());
		menu = shadowOf(activity).getOptionsMenu();
		// A restored lock shows as a checked item, and selecting it again unlocks and stores
		// UNSPECIFIED.
		assertTrue(menu.findItem(R.id.opt_lock_orientation).isChecked());
		activity.onOptionsItemSelected(menu.findItem(R.id.opt_lock_orientation));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, stored().getInt("prefOrientation", 0));
	}

	/** About: shows the version; its buttons switch between about, licences and policy. */
	@Test
	public void aboutSwitchesBetweenItsViews() {
		start(ap("Alpha", "00:00:00:00:00:01", "[ESS]", 2412, -40));
		shadowOf(activity).clickMenuItem(R.id.opt_about);
		idle(0);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals("1.0", ((TextView) about.findViewById(R.id.dlgAbout_LabelVersion)).getText().toString());
		View aboutGroup = about.findViewById(R.id.dlgAbout_GroupAbout);
		View licences = about.findViewById(R.id.dlgAbout_ScrollViewLicenses);
		View policy = about.findViewById(R.id.dlgAbout_ScrollViewPolicy);
		assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), visibility(aboutGroup, licences, policy));

		// Neutral toggles between licences and about, and its caption changes to match. Positive
		// opens the policy, and pressed again from there it returns to about.
		press(about, DialogInterface.BUTTON_NEUTRAL); // licences
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE), visibility(aboutGroup, licences, policy));
		TextView licencesText = (TextView) about.findViewById(R.id.dlgAbout_TextViewLicenses);
		// 9 sp at a 300 dp wide dialog, scaled to its width (density 1 here)
		assertTrue(licencesText.getWidth() > 0);
		// Text size is 9 sp scaled by width / 300: a 300 px wide view gets 9 px and a 600 px view
		// 18 px.
		assertEquals(9f * licencesText.getWidth() / 300f, licencesText.getTextSize(), 0.01f);
		assertEquals(activity.getString(R.string.dlgAbout_CaptionAbout), about.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		press(about, DialogInterface.BUTTON_POSITIVE); // policy
		assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), visibility(aboutGroup, licences, policy));
		assertEquals(activity.getString(R.string.dlgAbout_ButtonLicenses), about.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		press(about, DialogInterface.BUTTON_POSITIVE); // back to about
		assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), visibility(aboutGroup, licences, policy));
		assertTrue(about.isShowing());
	}

	private static java.util.List<Integer> visibility(View... views) {
		// Visibility codes in argument order, so three views can be compared in one assertion.
		java.util.List<Integer> shown = new java.util.ArrayList<Integer>();
		for (View v : views)
			shown.add(v.getVisibility());
		return shown;
	}

	// --- rules ----------------------------------------------------------------------------------

	/** Channel rules: frequencies to channels (channel 14, 5 GHz negative, gaps), region masks and masks back to channels. */
	@Test
	public void channelConversions() {
		// 2.4 GHz channels sit 5 MHz apart from 2412, so 2472 is channel 13. Channel 14 is 2484,
		// and 2477 or 2413, off that grid, give 0.
		assertEquals(1, WifiChannel.channelForFrequency(2412));
		assertEquals(13, WifiChannel.channelForFrequency(2472));
		assertEquals(14, WifiChannel.channelForFrequency(2484));
		assertEquals(0, WifiChannel.channelForFrequency(2477));
		assertEquals(0, WifiChannel.channelForFrequency(2413));
		// 5 GHz channels come back negative, with (5180 - 5000) / 5 = 36 giving -36.
		// absChannelForFrequency drops the sign, and 5000 or an off-grid 5182 give 0.
		assertEquals(-36, WifiChannel.channelForFrequency(5180));
		assertEquals(-165, WifiChannel.channelForFrequency(5825));
		assertEquals(165, WifiChannel.absChannelForFrequency(5825));
		assertEquals(0, WifiChannel.channelForFrequency(5000));
		assertEquals(0, WifiChannel.channelForFrequency(5182));
		// The 2.4 GHz table has 14 entries ending at 2484, and the 5 GHz table 25 ending at 5825.
		assertEquals(2484, WifiChannel.bandChannels(0)[13].getFrequency());
		assertEquals(5825, WifiChannel.bandChannels(1)[24].getFrequency());

		WifiChannel[] band24 = WifiChannel.bandChannels(0);
		// A region mask sets one bit per table entry: region 0 gives 11 bits, 1 gives 14 and 2
		// gives 13; for 5 GHz, region 0 sets all 25 and region 1 the first 19.
		assertEquals(0x7ff, WifiChannel.channelMask(band24, 0));
		assertEquals(0x3fff, WifiChannel.channelMask(band24, 1));
		assertEquals(0x1fff, WifiChannel.channelMask(band24, 2));
		WifiChannel[] band5 = WifiChannel.bandChannels(1);
		assertEquals((1L << 25) - 1, WifiChannel.channelMask(band5, 0));
		assertEquals((1L << 19) - 1, WifiChannel.channelMask(band5, 1)); // 36 to 140
		// Set bit i maps to entry i of the band's table: bits 0 and 13 give 1 and 14, bits 0, 18
		// and 24 give 36, 140 and 165, and an empty mask gives an empty array.
		assertArrayEquals(new int[] { 1, 14 }, WifiChannel.channelsFromMask(0, 1 | 1 << 13));
		assertArrayEquals(new int[] { 36, 140, 165 }, WifiChannel.channelsFromMask(1, 1 | 1 << 18 | 1 << 24));
		assertEquals(0, WifiChannel.channelsFromMask(0, 0).length);
	}

	/** Page summaries: the interval is looked up padded to the entries' width; the merge summary joins title and entry. */
	@Test
	public void pageSummaries() {
		// Seeded before start, so the pages read these stored values when they build their
		// summaries.
		stored().edit().putString("prefAutoScanInterval", "05000").putString("prefMergeDuplicates", "1").commit();
		start(ap("Alpha", "00:00:00:00:00:01", "[ESS]", 2412, -40));
		Preferences settings = openSettings();
		PreferenceFragment scan = openPage(settings, R.string.dlgPreferences_HeaderScan);
		assertEquals("5 seconds", scan.findPreference("prefAutoScanInterval").getSummary().toString());
		PreferenceFragment other = openPage(settings, R.string.dlgPreferences_HeaderOther);
		assertEquals("Treat access points of one name as one network.", other.findPreference("prefMergeDuplicates").getSummary().toString());
	}
}
