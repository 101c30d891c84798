/*
 * Drives the started app through its crash handler, licence answer, store links, ad preparation
 * and debug menu, and checks the intents started, the dialogs shown and the static state left
 * behind. Most tests begin with startAndSettle, which starts the app seeing one network, joins the
 * licence worker and any AdvertisingThread, runs the main looper and drops the intents started so
 * far, so later checks see only what the test itself causes. crash hands an exception to the
 * default handler and expects its exit to come back as a SecurityException, as AppTestBase
 * arranges. The menu helpers rebuild the menu or click an item and then idle the looper, so posted
 * work runs before the assertions.
 */
package vu.de.gunni.hotspotscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * Jobs 19-22 of the free release build: crash report, licence check, free-version extras and the
 * debug menu (which a test switches on; the product never does).
 */
public class ExtrasTest extends AppTestBase {



	/** An uncaught exception opens the report (device, version, trace); "report" mails it, cancel closes. */
	@Test
	public void crashOpensReportThatIsMailed() throws Exception {
		startAndSettle();

		// The report screen is started on the application, so it is read from the application's
		// started intents, not the activity's.
		crash(new IllegalStateException("broken on purpose"));
		Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UncaughtExceptionHandler.ErrorReportActivity.class.getName(), shown.getComponent().getClassName());
		String report = shown.getStringExtra("EXTRA_ERROR_MESSAGE");
		assertTrue(report, report.startsWith(Build.MODEL + "|" + Build.VERSION.RELEASE + "\n"));
		assertTrue(report, report.contains(" 1.0 (1) "));
		assertTrue(report, report.contains("IllegalStateException: broken on purpose"));
		// The exception is created in this method, so its stack trace, and with it the report,
		// holds a frame of this test.
		assertTrue(report, report.contains("at " + ExtrasTest.class.getName() + ".crashOpensReportThatIsMailed"));

		// A new report activity is built from the same intent for each button, because a button
		// press can finish the activity it belongs to.
		UncaughtExceptionHandler.ErrorReportActivity reportActivity = Robolectric
				.buildActivity(UncaughtExceptionHandler.ErrorReportActivity.class, shown).setup().get();
		// The positive button hands the report text unchanged to a send intent and leaves the
		// activity running.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent mail = shadowOf(reportActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(report, mail.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(reportActivity.isFinishing());

		UncaughtExceptionHandler.ErrorReportActivity cancelled = Robolectric
				.buildActivity(UncaughtExceptionHandler.ErrorReportActivity.class, shown).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(cancelled.isFinishing());
		assertNull(shadowOf(cancelled).getNextStartedActivity());
	}

	/** A crash caused by a SecurityException shows the airplane-mode dialog; its settings button only where a settings screen exists. */
	@Test
	public void securityCrashShowsAirplaneModeDialog() throws Exception {
		startAndSettle();

		// The SecurityException is only the cause, so this case shows the handler also looks past
		// the top exception.
		crash(new RuntimeException(new SecurityException("no permission")));
		Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// In this case the handler attaches no report text to the intent.
		assertNull(shown.getStringExtra("EXTRA_ERROR_MESSAGE"));

		UncaughtExceptionHandler.ErrorReportActivity plain = Robolectric
				.buildActivity(UncaughtExceptionHandler.ErrorReportActivity.class, shown).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(plain.getString(R.string.dlgAirplaneMode_Caption), shadowOf(dialog).getTitle().toString());
		// No activity answers the airplane-mode settings intent yet, so the negative button is not
		// shown and the positive one only finishes.
		assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(plain.isFinishing());

		// Registering a handler for the settings action makes the package manager resolve it; the
		// activity built afterwards shows the negative button, which starts that intent and
		// finishes.
		Intent airplaneSettings = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
		ResolveInfo handler = new ResolveInfo();
		handler.activityInfo = new ActivityInfo();
		handler.activityInfo.packageName = "com.android.settings";
		handler.activityInfo.name = "AirplaneModeSettings";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(airplaneSettings, handler);
		UncaughtExceptionHandler.ErrorReportActivity withSettings = Robolectric
				.buildActivity(UncaughtExceptionHandler.ErrorReportActivity.class, shown).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertEquals(airplaneSettings.getAction(), shadowOf(withSettings).getNextStartedActivity().getAction());
		assertTrue(withSettings.isFinishing());
	}

	/** At start the licence check runs off the main thread, is refused, and the free app's store page opens. */
	@Test
	public void refusedLicenceOpensStorePage() throws Exception {
		// start already joins the worker; checking it is non-null shows the licence check ran on a
		// thread of its own.
		start(ap("Alpha", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", 2412, -40));
		assertNotNull(AppState.worker);
		AppState.worker.join();
		idle(0);

		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		Uri page = store.getData();
		assertEquals("https", page.getScheme());
		assertEquals("play.google.com", page.getHost());
		assertTrue(page.toString(), page.getQueryParameter("id").endsWith(".free"));
		// The refusal opens exactly one page.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** A refusal that arrives after the activity is destroyed opens nothing. */
	@Test
	public void refusalAfterDestroyOpensNothing() throws Exception {
		startAndSettle();
		// The activity is destroyed before the licence code runs again below.
		controller.pause().stop().destroy();

		// run is called directly, so the work happens on this thread, and idle then drains
		// anything it posted.
		new AdvertisingInitThread(activity).run();
		idle(0);

		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** The "pro version" item shows only once the pro page answered, and opens that page. */
	@Test
	public void proVersionItemShowsWhenPageAnsweredAndOpensIt() throws Exception {
		startAndSettle();
		// optionsMenu rebuilds the menu on each call, so the change of BuildFlags.urlReachable
		// below is picked up.
		assertFalse(optionsMenu().findItem(R.id.opt_proversion).isVisible());

		BuildFlags.urlReachable = true;
		assertTrue(optionsMenu().findItem(R.id.opt_proversion).isVisible());
		shadowOf(activity).clickMenuItem(R.id.opt_proversion);

		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https", store.getData().getScheme());
		assertTrue(store.getData().getQueryParameter("id").endsWith(".pro"));
	}

	/** The settings' advertisement page links to the pro version. */
	@Test
	public void advertisementSettingsLinkOpensProPage() throws Exception {
		startAndSettle();
		shadowOf(activity).clickMenuItem(R.id.opt_preferences);
		// The settings screen is started for a result, and Robolectric does not launch it, so it
		// is built from the captured intent.
		Intent settingsIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		Preferences settings = Robolectric.buildActivity(Preferences.class, settingsIntent).setup().get();

		ListView headers = settings.getListView();
		ListAdapter adapter = headers.getAdapter();
		// Stays -1 unless a header names the advertisement fragment; the assertion below catches
		// that case.
		int position = -1;
		for (int i = 0; i < adapter.getCount(); i++)
			if (PreferenceFragmentAdvertisement.class.getName().equals(((PreferenceActivity.Header) adapter.getItem(i)).fragment))
				position = i;
		assertTrue(position >= 0);
		// Clicking the header shows its fragment; idle lets the fragment transaction complete
		// before the fragments are searched.
		headers.performItemClick(null, position, position);
		idle(0);

		PreferenceFragmentAdvertisement fragment = null;
		for (Fragment f : settings.getFragmentManager().getFragments())
			if (f instanceof PreferenceFragmentAdvertisement)
				fragment = (PreferenceFragmentAdvertisement) f;
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		list.performItemClick(null, 0, 0);

		Intent store = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https", store.getData().getScheme());
		assertTrue(store.getData().getQueryParameter("id").endsWith(".pro"));
	}

	/** Showing pages prepares ads through the ad library; after a manual scan they stop. */
	@Test
	public void pagesPrepareAdsUntilAManualScan() throws Exception {
		// Written to the default preferences before start, so the app reads them when it launches.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("prefAutoScan", false).putLong("prefUptime", 60 * 60 * 1000L).commit();
		startAndSettle();

		boolean banner = false;
		boolean interstitial = false;
		// Ads need not be prepared on every page change, so up to 60 rounds are tried, stopping
		// once both a banner and an interstitial have appeared.
		for (int i = 0; i < 60 && !(banner && interstitial); i++) {
			showPages();
			banner |= AdCache.pendingBanner instanceof AdView;
			interstitial |= AdCache.pendingInterstitial instanceof InterstitialAd;
		}
		assertTrue(banner);
		assertTrue(interstitial);

		shadowOf(activity).clickMenuItem(R.id.opt_scan);
		idle(0);
		// Cleared after the manual scan, so leftovers from the loop above cannot make the checks
		// below fail.
		AdCache.pendingInterstitial = null;
		AdCache.pendingBanner = null;
		for (int i = 0; i < 40; i++) {
			showPages();
			assertNull(AdCache.pendingBanner);
			assertNull(AdCache.pendingInterstitial);
		}
	}

	/** The debug menu exists only in a debug build; its AP count makes the scans random and "fetch a sample" rescans. */
	@Test
	public void debugMenuSetsNumberOfRandomAccessPoints() throws Exception {
		startAndSettle();
		assertNull(optionsMenu().findItem(R.id.opt_debug_set_ap_count));

		BuildFlags.debugBuild = true;
		assertNotNull(optionsMenu().findItem(R.id.opt_debug_set_ap_count));
		// scan names the random access points "Random" + i / 3, so 7 of them are Random0 three
		// times, Random1 three times and Random2 once.
		setApCount("7");
		assertEquals(7, ScanResults.accessPoints.size());
		for (String name : shownNames())
			assertTrue(name, name.startsWith("Random"));

		// An empty count switches random scans off: the sample fetched next holds only the network
		// the radio sees.
		setApCount("");
		radioSees(ap("Beta", "00:00:00:00:00:02", "[ESS]", 2437, -60));
		shadowOf(activity).clickMenuItem(R.id.opt_debug_fetch_new_sample);
		assertEquals(java.util.Arrays.asList("Beta"), shownNames());
	}

	/** The AP-count field takes digits only, and the count is capped at 100. */
	@Test
	public void apCountFieldTakesDigitsOnlyAndIsCapped() throws Exception {
		BuildFlags.debugBuild = true;
		startAndSettle();

		shadowOf(activity).clickMenuItem(R.id.opt_debug_set_ap_count);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = (EditText) shadowOf(dialog).getView();
		// Period and minus are dropped by the field, so the five keys leave the three digits 1, 5
		// and 0.
		for (int key : new int[] { KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_0 }) {
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertEquals("150", field.getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		// The typed 150 is capped to 100, and the scan run on confirming then makes that many
		// random access points.
		assertEquals(100, TracingState.debugApCount);
		assertEquals(100, ScanResults.accessPoints.size());
	}

	/** Colour table, test exception, method tracing and uptime with reset run through their listeners. */
	@Test
	public void debugItemsRunThroughTheirListeners() throws Exception {
		BuildFlags.debugBuild = true;
		startAndSettle();

		shadowOf(activity).clickMenuItem(R.id.opt_debug_colors);
		AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter table = ((ListView) shadowOf(colours).getView()).getAdapter();
		// The one network Alpha at 2412 MHz gives one row; channelForFrequency yields (2412 -
		// 2407) / 5 = 1.
		assertEquals(1, table.getCount());
		assertTrue(((TextView) table.getView(0, null, null)).getText().toString().startsWith("Alpha  | ch.1"));
		colours.cancel();
		idle(0);
		// Cancelling the colour dialog clears the adapter the debug state kept.
		assertNull(DebugState.adapter);

		try {
			// The item's listener throws at once, so the exception comes out of clickMenuItem on
			// this thread.
			shadowOf(activity).clickMenuItem(R.id.opt_debug_exception);
			fail("the test exception is thrown");
		} catch (RuntimeException thrown) {
			assertEquals("Debug Test Exception", thrown.getMessage());
		}

		shadowOf(activity).clickMenuItem(R.id.opt_debug_start_method_tracing);
		assertTrue(TracingState.methodTracing);
		shadowOf(activity).clickMenuItem(R.id.opt_debug_stop_method_tracing);
		assertFalse(TracingState.methodTracing);

		// 3723004 ms is 1 h (3600000) plus 2 min (120000) plus 3.004 s; the pattern fixes only
		// hours and minutes because time keeps running until the dialog reads the value.
		AppSettings.preferences.edit().putLong("prefUptime", 3723004L).commit();
		shadowOf(activity).clickMenuItem(R.id.opt_debug_show_all_uptime);
		AlertDialog uptime = ShadowAlertDialog.getLatestAlertDialog();
		String shown = ((TextView) shadowOf(uptime).getView()).getText().toString();
		assertTrue(shown, shown.matches("01:02:\\d\\d\\.\\d{3}\\n\\(hh:mm:ss\\.ms\\)"));
		// The neutral button resets the uptime; the default -1 tells a stored 0 from a missing
		// key.
		uptime.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertEquals(0L, AppSettings.preferences.getLong("prefUptime", -1L));
	}

	/** Starts the app seeing one network and lets the background checks finish. */
	private void startAndSettle() throws InterruptedException {
		start(ap("Alpha", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", 2412, -40));
		if (AppState.worker != null)
			AppState.worker.join();
		// Any AdvertisingThread still alive is joined, so what it posts is in the looper before
		// idle runs it.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof AdvertisingThread)
				thread.join();
		idle(0);
		// Drops intents from startup, such as the store page the refused licence opens, so each
		// test sees only its own.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/**
	 * Hands the exception to the installed default handler, whose System.exit throws here. A
	 * device's package is always signed; the host's is not until given a signature.
	 */
	private static void crash(Throwable ex) {
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName).signatures =
				new Signature[] { new Signature("0123456789abcdef") };
		try {
			// The handler runs on this thread; fail is reached only if it returns instead of
			// calling System.exit.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
			fail("the handler ends the process");
		} catch (SecurityException exit) {
			// The message carries the exit status the handler passed to System.exit.
			assertEquals("System.exit(-1)", exit.getMessage());
		}
	}

	/** The options menu as the window prepares it now. */
	private Menu optionsMenu() {
		// Invalidating and then idling makes the activity prepare the menu again with the current
		// flags.
		activity.invalidateOptionsMenu();
		idle(0);
		return shadowOf(activity).getOptionsMenu();
	}

	/** Types the debug AP count and confirms it. */
	private void setApCount(String count) {
		shadowOf(activity).clickMenuItem(R.id.opt_debug_set_ap_count);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(count);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	/** Switches to the list page and back to the channel graph. */
	private void showPages() {
		// Switching away and back makes each call change the page twice.
		shadowOf(activity).clickMenuItem(R.id.opt_show_list);
		shadowOf(activity).clickMenuItem(R.id.opt_show_channel_graph);
		idle(0);
	}
}
