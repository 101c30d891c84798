package vu.de.gunni.hotspotscanner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.UriMatcher;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: starts the app as the host does, with the radio seeing the given access points.
 * The app keeps its state in static fields, which outlive one test under Robolectric, so each
 * test starts from the values a new process has. The crash handler's System.exit throws instead
 * of ending the test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				for (StackTraceElement frame : new Throwable().getStackTrace())
					if (frame.getClassName().equals(UncaughtExceptionHandler.class.getName()))
						throw new SecurityException("System.exit(" + status + ")");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
	}

	protected WifiManager wifi;
	protected ActivityController<vu.de.gunni.hotspotscanner.free.MainActivity> controller;
	protected MainActivity activity;

	@Before
	public final void newProcess() throws Exception {
		AppSettings.preferences = null;
		AppSettings.myApSsid = null;
		AppSettings.myApBssid = null;
		AppSettings.currentPage = 1;
		AppSettings.requestedOrientation = -1;
		AppSettings.flingPromptsLeft = 3;
		AppSettings.channelGraphBand = 0;
		AppSettings.lastPreferenceFragment = null;
		AppSettings.consumeRefresh();
		AppSettings.consumeFinish();
		AppState.firstScanDone = false;
		AppState.lastScanTime = 0;
		AppState.worker = null;
		BuildFlags.adsDisabled = false;
		BuildFlags.urlReachable = false;
		ListSortOrder.sortBy = 0;
		ListSortOrder.ascending = true;
		RatingSortOrder.sortBy = 0;
		RatingSortOrder.ascending = true;
		SnapshotState.shownSnapshotName = null;
		SnapshotState.liveScan = null;
		SnapshotState.changedSnapshotNames.clear();
		ScanResults.accessPoints = new AccessPointList();
		ScanResults.previousResults = new ArrayList();
		ScanResults.ignoredBssids = new ArrayList<String>();
		Arrays.fill(ScanHistory.history, null);
		Arrays.fill(ScanHistory.signalLevels, null);
		ScanHistory.knownAccessPoints.clear();
		ScanHistory.selectedItems = null;
		ResultListBuilder.sortedList.clear();
		HotspotBands.currentBand = 0;
		AppSettings.indicatorSound = false;
		SampleQueue.samples.clear();
		AdCache.pendingInterstitial = null;
		AdCache.pendingBanner = null;
		DebugState.colorAssignments.clear();
		DebugState.adapter = null;
		BuildFlags.debugBuild = false;
		TracingState.debugApCount = 0;
		TracingState.methodTracing = false;
		MarketLinks.intentCache = new Intent[2];
		for (String name : new String[] { "snapshotsDir", "currentSnapshotDir", "ignoreListPath" }) {
			set(BuildFlags.class, name, null);
		}
		set(CachedFileProvider.class, "authority", null);
		set(CachedFileProvider.class, "uriMatcher", new UriMatcher(-1));
		wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	private static void set(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** An access point as the radio reports it. */
	protected static ScanResult ap(String ssid, String bssid, String capabilities, int frequency, int level) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = bssid;
		result.capabilities = capabilities;
		result.frequency = frequency;
		result.level = level;
		return result;
	}

	/** Makes the radio see these access points from its next scan on. */
	protected void radioSees(ScanResult... results) {
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Arrays.asList(results)));
	}

	/**
	 * Starts the launcher activity with the radio seeing these access points, and waits for the
	 * licence check that the start runs off the main thread.
	 */
	protected MainActivity start(ScanResult... results) {
		radioSees(results);
		controller = Robolectric.buildActivity(vu.de.gunni.hotspotscanner.free.MainActivity.class).setup();
		activity = controller.get();
		try {
			if (AppState.worker != null)
				AppState.worker.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		idle(0);
		return activity;
	}

	/** Lets the main looper run for this many milliseconds. */
	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Names of the networks in the shown list. */
	protected static List<String> shownNames() {
		List<String> names = new ArrayList<String>();
		for (AccessPoint ap : ScanResults.accessPoints)
			names.add(ap.ssid);
		return names;
	}
}
