/*
 * Robolectric tests that drive the snapshot feature through the main activity's menus and dialogs:
 * saving, listing, opening, leaving, renaming, deleting, sending and sharing scan snapshots. The
 * snapshot list is a separate activity started for a result, so openList and closeList run that
 * round trip by hand. openList pauses and stops the main window and builds the list from the
 * captured request intent. closeList finishes and destroys the list, hands its result back, then
 * restarts and resumes the main window. The fields listController, list and request are set by
 * openList, and rows, contextMenu and closeList read them, so openList must run first.
 */
package vu.de.gunni.hotspotscanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * Snapshots saved, opened, left, renamed, deleted, sent and shared.
 */
public class SnapshotTest extends AppTestBase {

	/**
	 * Authority that every content URI handed out for sending or sharing must carry; the send and
	 * share tests compare each URI's authority against it.
	 */
	private static final String AUTHORITY = "vu.de.gunni.hotspotscanner.free";

	/** The snapshot list open over the main window, and the request that started it. */
	private ActivityController<SnapshotDialog> listController;
	private SnapshotDialog list;
	/**
	 * Keeps the intent and request code of the started list so that closeList can route the list's
	 * result back to the main window.
	 */
	private ShadowActivity.IntentForResult request;

	/**
	 * Alpha (WPA2, 2412 MHz, -40 dBm) and Beta (open, 2437 MHz, -60 dBm); several tests later
	 * expect exactly these two names, for example from a snapshot taken now.
	 */
	private void startWithTwoNetworks() {
		start(ap("Alpha", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", 2412, -40),
				ap("Beta", "00:00:00:00:00:02", "[ESS]", 2437, -60));
	}

	/** Types the name into the "take snapshot" dialog and presses OK. */
	private void takeSnapshot(String name) {
		shadowOf(activity).clickMenuItem(R.id.opt_snapshot_take);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.dlgSnapshotSave_EditFilename)).setText(name);
		// The positive button both confirms the name and triggers the save; idle(0) then runs
		// before callers look for the file or the toast.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	private File snapshotFile(String name) {
		// Snapshots sit in the directory given by BuildFlags, named after the snapshot plus
		// ".csv", so "home" becomes home.csv there.
		return new File(BuildFlags.snapshotDirectory(activity), name + ".csv");
	}

	/** "Open snapshot": the main window pauses and the snapshot list comes up. */
	private void openList() {
		shadowOf(activity).clickMenuItem(R.id.opt_snapshot_open);
		request = shadowOf(activity).getNextStartedActivityForResult();
		// Pins the request code the main window uses for the snapshot list.
		assertEquals(2, request.requestCode);
		// The main window is paused and stopped before the list is built, as when a real activity
		// covers it; closeList undoes this with restart and resume.
		controller.pause().stop();
		listController = Robolectric.buildActivity(SnapshotDialog.class, request.intent).setup();
		list = listController.get();
		idle(0);
	}

	/** The list closes (finished by a row or the back key) and the main window gets its result. */
	private void closeList() {
		// A row click may already have finished the list with a result; otherwise back finishes
		// it, which yields RESULT_CANCELED in the unparsable-file test.
		if (!list.isFinishing())
			list.onBackPressed();
		assertTrue(list.isFinishing());
		listController.pause().stop().destroy();
		// The result is delivered before restart and resume, matching Android's order, where
		// onActivityResult comes before onResume.
		shadowOf(activity).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		controller.restart().resume();
		idle(0);
	}

	/** Names of the list's rows, top to bottom. */
	private List<String> rows() {
		ListView listView = list.getListView();
		List<String> names = new ArrayList<String>();
		// Reads only the child views that are laid out, so the names follow on-screen order and
		// index i matches getChildAt(i).
		for (int i = 0; i < listView.getChildCount(); i++)
			names.add(((TextView) listView.getChildAt(i).findViewById(R.id.dlgSnapshot_FileNameTextView)).getText().toString());
		return names;
	}

	/** Long-presses the row and picks the context menu entry with this title. */
	private void contextMenu(String row, int title) {
		List<String> rows = rows();
		assertTrue(rows + " lacks " + row, rows.contains(row));
		// The index in rows() is the child index, so the long press lands on the named row; the
		// assertion requires the press to be handled.
		assertTrue(list.getListView().getChildAt(rows.indexOf(row)).performLongClick());
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		// Entries are compared by their text against the resolved string resource; the first match
		// is clicked and the helper returns, and if none matches, an AssertionError names the
		// missing title.
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			if (items.getAdapter().getItem(i).toString().equals(list.getString(title))) {
				shadowOf(items).performItemClick(i);
				idle(0);
				return;
			}
		throw new AssertionError("no menu entry " + list.getString(title));
	}

	private void openSnapshot(String name) {
		openList();
		shadowOf(list.getListView()).performItemClick(rows().indexOf(name));
		closeList();
	}

	private void tapScrollerButton(String text) {
		// Each child of the scroller is a TextView whose text is a network name; clicking "Alpha"
		// selects it, which is why the first test later finds Alpha's BSSID in
		// AppSettings.myApBssid.
		ViewGroup scroller = (ViewGroup) activity.findViewById(R.id.dlgSelectApScroller_ScrollLayout);
		for (int i = 0; i < scroller.getChildCount(); i++)
			if (((TextView) scroller.getChildAt(i)).getText().toString().equals(text)) {
				scroller.getChildAt(i).performClick();
				return;
			}
		throw new AssertionError("no scroller button " + text);
	}

	private ViewPager pager() {
		return (ViewPager) activity.findViewById(R.id.dlgMain_ViewPager);
	}

	private boolean inSnapshotMode() {
		// Snapshot mode is checked three ways that must agree: the panel is visible,
		// SnapshotState.shownSnapshotName is non-null, and the pager has 4 pages instead of the 5
		// of live scanning.
		boolean panel = activity.findViewById(R.id.SnapshotPanel).getVisibility() == View.VISIBLE;
		assertEquals(panel, SnapshotState.shownSnapshotName != null);
		assertEquals(panel ? 4 : 5, pager().getAdapter().getCount());
		return panel;
	}

	/** Lets a mail app take the send and share intents. */
	private static void installMailApp() throws Exception {
		// Registers an activity for ACTION_SEND and ACTION_SEND_MULTIPLE with type
		// multipart/mixed, so intents of that shape resolve to an activity in the shadow package
		// manager.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SEND);
		filter.addAction(Intent.ACTION_SEND_MULTIPLE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("multipart/mixed");
		ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);
	}

	/** What the provider serves for this URI. */
	private byte[] served(Uri uri) throws Exception {
		// Not closed: closing a ParcelFileDescriptor needs java.io opened to Robolectric on Java 17.
		return activity.getContentResolver().openInputStream(uri).readAllBytes();
	}

	/** A saved snapshot opens in snapshot mode (no scanning) and the back key returns to live scanning. */
	@Test
	public void savedSnapshotOpensAndBackResumesScanning() {
		startWithTwoNetworks();
		// Selecting Alpha here lets the test check at the end that leaving snapshot mode restores
		// this selection.
		tapScrollerButton("Alpha");
		takeSnapshot("home");
		assertTrue(snapshotFile("home").isFile());
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());

		radioSees(ap("Gamma", "00:00:00:00:00:03", "[ESS]", 2462, -50));
		// After the wait the live list shows only Gamma, so a later return to Alpha and Beta can
		// only come from the snapshot.
		idle(10000);
		assertEquals(Arrays.asList("Gamma"), shownNames());

		openSnapshot("home");
		assertTrue(inSnapshotMode());
		assertEquals("Viewing snapshot home. Tap here to resume scanning.",
				((TextView) activity.findViewById(R.id.dlgMain_LabelViewingSnapshot)).getText().toString());
		assertEquals(Arrays.asList("Alpha", "Beta"), shownNames());
		List<String> arcs = new ArrayList<String>();
		// Both arcs of the snapshot must be in ResultListBuilder.sortedList; the names are sorted
		// because the test does not pin their order.
		for (Object arc : ResultListBuilder.sortedList)
			arcs.add(((AccessPoint) arc).ssid);
		java.util.Collections.sort(arcs);
		assertEquals(Arrays.asList("Alpha", "Beta"), arcs);
		radioSees(ap("Delta", "00:00:00:00:00:04", "[ESS]", 2412, -30));
		// Even 30 000 idle units after the radio sees Delta, the list still shows the snapshot,
		// because no scan results are taken in snapshot mode.
		idle(30000);
		assertEquals(Arrays.asList("Alpha", "Beta"), shownNames());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back leaves snapshot mode but does not finish the activity; the next scan then shows
		// Delta.
		assertFalse(activity.isFinishing());
		assertFalse(inSnapshotMode());
		assertEquals("00:00:00:00:00:01", AppSettings.myApBssid);
		idle(10000);
		assertEquals(Arrays.asList("Delta"), shownNames());
	}

	/** Rule: a blank name saves under the hinted name; a name in use is never overwritten; the list shows CSV files newest first. */
	@Test
	public void saveUsesTheHintAndNeverOverwrites() throws Exception {
		startWithTwoNetworks();
		shadowOf(activity).clickMenuItem(R.id.opt_snapshot_take);
		EditText name = (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dlgSnapshotSave_EditFilename);
		String hint = name.getHint().toString();
		// A name of only spaces counts as blank, so the save uses the hint, which follows
		// Snapshot- then 4, 2 and 2 digits, then 6 digits.
		name.setText("   ");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(hint, hint.matches("Snapshot-\\d{4}-\\d{2}-\\d{2}-\\d{6}"));
		idle(0);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertTrue(snapshotFile(hint).isFile());

		takeSnapshot("ab");
		byte[] first = Files.readAllBytes(snapshotFile("ab").toPath());
		radioSees(ap("Gamma", "00:00:00:00:00:03", "[ESS]", 2462, -50));
		idle(10000);
		// A second save under "ab" leaves ab.csv byte for byte unchanged; the toast reports a
		// different name that starts with "ab", and that file holds the newer scan with Gamma.
		takeSnapshot("ab");
		assertArrayEquals(first, Files.readAllBytes(snapshotFile("ab").toPath()));
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("Saved as ab"));
		String second = toast.substring("Saved as ".length());
		assertFalse(second.equals("ab"));
		assertTrue(new String(Files.readAllBytes(snapshotFile(second).toPath()), "UTF-8").contains("\"Gamma\""));

		// notes.txt is not a CSV file, so it must not show up as a row.
		new File(BuildFlags.snapshotDirectory(activity), "notes.txt").createNewFile();
		// Modification times of 3e12, 1e12 and 2e12 ms give the newest-first order hint, second,
		// ab.
		snapshotFile(hint).setLastModified(3000000000000L);
		snapshotFile("ab").setLastModified(1000000000000L);
		snapshotFile(second).setLastModified(2000000000000L);
		openList();
		assertEquals(Arrays.asList(hint, second, "ab"), rows());
	}

	/** Rule: writeCsv then loading the file gives the same networks (names with separators, hidden, 5 GHz). */
	@Test
	public void csvRoundTripGivesTheSameNetworks() throws Exception {
		// Edge cases for the CSV format: an SSID with a comma and a semicolon, an empty (hidden)
		// SSID, and a 5180 MHz network.
		start(ap("Caf\u00e9, Bar; 1", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", 2412, -40),
				ap("", "00:00:00:00:00:02", "[WEP][ESS]", 2437, -71),
				ap("Five", "00:00:00:00:00:03", "[WPA-PSK-TKIP][WPS][ESS]", 5180, -88));
		List<String> live = describe(ScanResults.accessPoints);
		takeSnapshot("trip");
		List<String> lines = Files.readAllLines(snapshotFile("trip").toPath());
		assertEquals("sep=,", lines.get(0));
		assertEquals("SSID,BSSID,CAPABILITIES,FREQUENCY_MHZ,CHANNEL,LEVEL_DBM,TIMESTAMP", lines.get(1));
		assertTrue(lines.toString(), lines.get(3).startsWith("\"Caf\u00e9, Bar; 1\",\"00:00:00:00:00:01\",\"[WPA2-PSK-CCMP][ESS]\",2412,1,-40,"));

		openSnapshot("trip");
		assertTrue(inSnapshotMode());
		// Loading the file back must give the same sorted descriptions as the live scan before the
		// save.
		assertEquals(live, describe(ScanResults.accessPoints));
	}

	private static List<String> describe(List<AccessPoint> aps) {
		List<String> out = new ArrayList<String>();
		for (AccessPoint ap : aps)
			out.add(ap.ssid + "|" + ap.bssid + "|" + ap.capabilities + "|" + ap.frequency + "|" + ap.level + "|"
					+ ap.timestamp / 1000 + "|" + ap.label + "|" + ap.channel);
		// Sorting makes the comparison independent of the order in which networks are stored or
		// loaded.
		java.util.Collections.sort(out);
		return out;
	}

	/** Rule: a snapshot file that does not parse shows the open-failure message and changes nothing. */
	@Test
	public void unparsableSnapshotShowsFailureAndChangesNothing() throws Exception {
		startWithTwoNetworks();
		// The frequency 99999999999 is beyond the int range, so parsing fails with
		// NumberFormatException, whose message the toast quotes after the snapshot name.
		Files.write(snapshotFile("broken").toPath(), ("sep=,\r\n\"X\",\"00:00:00:00:00:09\",\"[ESS]\","
				+ "99999999999,1,-40,2024-01-02 03:04:05\r\n").getBytes("UTF-8"));
		openList();
		shadowOf(list.getListView()).performItemClick(0);
		// The list stays open with RESULT_CANCELED, so closeList leaves it with back, and the main
		// window keeps its live list.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
		assertEquals("Could not open broken: For input string: \"99999999999\"", ShadowToast.getTextOfLatestToast());
		closeList();
		assertFalse(inSnapshotMode());
		assertEquals(Arrays.asList("Alpha", "Beta"), shownNames());
	}

	/** Rule: a snapshot folder that cannot be listed opens an empty list with "No snapshot found" and no bulk actions. */
	@Test
	public void unlistableFolderOpensAnEmptyList() throws Exception {
		startWithTwoNetworks();
		File folder = BuildFlags.snapshotDirectory(activity);
		// Replacing the folder with a plain file makes listing it fail, since File.list returns
		// null for a path that is not a directory.
		assertTrue(folder.delete() && folder.createNewFile());
		openList();
		assertEquals("No snapshot found", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getListView().getAdapter().getCount());
		Menu menu = shadowOf(list).getOptionsMenu();
		// onPrepareOptionsMenu is called directly so that the visibility of delete-all reflects
		// the empty list.
		list.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.opt_snapshot_delete_all).isVisible());
	}

	/** Rule: the close menu item, a tap on the panel, and back after switching snapshots all return to the live scan. */
	@Test
	public void menuPanelAndSwitchedSnapshotsLeaveToTheLiveScan() {
		startWithTwoNetworks();
		takeSnapshot("home");
		radioSees(ap("Gamma", "00:00:00:00:00:03", "[ESS]", 2462, -50));
		// "away" is taken before the idle that brings in Gamma, so it too holds Alpha and Beta, as
		// checked after opening it.
		takeSnapshot("away");
		idle(10000);
		assertEquals(Arrays.asList("Gamma"), shownNames());

		openSnapshot("home");
		// The menu is rebuilt and the looper run so that the close item's visibility reflects
		// snapshot mode.
		activity.invalidateOptionsMenu();
		idle(0);
		assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.opt_snapshot_close).isVisible());
		shadowOf(activity).clickMenuItem(R.id.opt_snapshot_close);
		assertFalse(inSnapshotMode());
		assertEquals(Arrays.asList("Gamma"), shownNames());

		openSnapshot("home");
		activity.findViewById(R.id.dlgMain_LabelViewingSnapshot).performClick();
		assertEquals("Scanning resumed", ShadowToast.getTextOfLatestToast());
		assertFalse(inSnapshotMode());

		openSnapshot("home");
		openSnapshot("away");
		assertEquals(Arrays.asList("Alpha", "Beta"), shownNames());
		// Back after switching from home to away returns to the live scan (Gamma), not to the
		// first snapshot.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(inSnapshotMode());
		assertEquals(Arrays.asList("Gamma"), shownNames());
		radioSees(ap("Delta", "00:00:00:00:00:04", "[ESS]", 2412, -30));
		idle(10000);
		assertEquals(Arrays.asList("Delta"), shownNames());
	}

	/** Rule: renaming the shown snapshot leaves snapshot mode, renaming another one does not. */
	@Test
	public void renamingTheShownSnapshotLeavesSnapshotMode() {
		startWithTwoNetworks();
		takeSnapshot("home");
		takeSnapshot("other");
		openSnapshot("home");

		openList();
		// Renaming a snapshot that is not shown moves its file and keeps the shown one in view.
		rename("other", "spare");
		assertTrue(snapshotFile("spare").isFile());
		assertFalse(snapshotFile("other").exists());
		closeList();
		assertTrue(inSnapshotMode());

		openList();
		// Renaming the shown snapshot updates the rows, and the main window leaves snapshot mode
		// once the list closes.
		rename("home", "work");
		assertTrue(rows().contains("work"));
		assertFalse(rows().contains("home"));
		closeList();
		assertFalse(inSnapshotMode());
	}

	private void rename(String from, String to) {
		contextMenu(from, R.string.dlgSnapshot_ContextmenuRename);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) rename.findViewById(R.id.dlgSnapshotSave_EditFilename);
		// The rename dialog reuses the save layout, prefilled with the current name.
		assertEquals(from, name.getText().toString());
		name.setText(to);
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	/** Rule: deleting one or all snapshots removes the files; deleting the shown one leaves snapshot mode. */
	@Test
	public void deleteOneOrAllRemovesFilesAndLeavesTheShownSnapshot() {
		startWithTwoNetworks();
		takeSnapshot("home");
		takeSnapshot("other");
		takeSnapshot("third");
		openSnapshot("home");

		openList();
		contextMenu("home", R.string.dlgSnapshot_ContextmenuDelete);
		// The positive button of the confirmation dialog carries out the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertFalse(snapshotFile("home").exists());
		assertEquals(2, rows().size());
		closeList();
		assertFalse(inSnapshotMode());

		openList();
		// The menu is rebuilt so that delete-all becomes visible now that rows exist.
		list.invalidateOptionsMenu();
		idle(0);
		assertTrue(shadowOf(list).getOptionsMenu().findItem(R.id.opt_snapshot_delete_all).isVisible());
		shadowOf(list).clickMenuItem(R.id.opt_snapshot_delete_all);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		// Delete-all leaves the folder with no entries at all, and the empty list then shows "No
		// snapshot found".
		assertEquals(0, BuildFlags.snapshotDirectory(activity).list().length);
		assertEquals(0, rows().size());
		assertEquals("No snapshot found", ShadowToast.getTextOfLatestToast());
	}

	/** Send: one or all snapshots go out as content URIs whose bytes the provider serves; other URIs are refused. */
	@Test
	public void sendOneOrAllAttachesUrisTheProviderServes() throws Exception {
		installMailApp();
		startWithTwoNetworks();
		takeSnapshot("home");
		takeSnapshot("other");
		openList();

		contextMenu("home", R.string.dlgSnapshot_ContextmenuSend);
		Intent send = chosen(shadowOf(list).getNextStartedActivity());
		// Even a single snapshot is sent with ACTION_SEND_MULTIPLE, with one URI in EXTRA_STREAM.
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(1, uris.size());
		assertEquals(AUTHORITY, uris.get(0).getAuthority());
		assertArrayEquals(Files.readAllBytes(snapshotFile("home").toPath()), served(uris.get(0)));

		shadowOf(list).clickMenuItem(R.id.opt_snapshot_send_all);
		uris = chosen(shadowOf(list).getNextStartedActivity()).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, uris.size());
		for (Uri uri : uris)
			assertArrayEquals(Files.readAllBytes(new File(uri.getPath()).toPath()), served(uri));

		try {
			// A URI with the right authority but naming a file under the app's files directory,
			// outside the snapshot folders, must throw FileNotFoundException.
			served(Uri.parse("content://" + AUTHORITY + activity.getFilesDir().getPath() + "/x.csv"));
			throw new AssertionError("served a file outside the snapshot folders");
		} catch (FileNotFoundException expected) {
		}
	}

	/** The intent inside a chooser. */
	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Unwraps the target intent carried in the chooser's EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** "Share" writes the shown list as CurrentSnapshot.csv and sends its content URI. */
	@Test
	public void shareWritesCurrentSnapshotAndSendsItsUri() throws Exception {
		installMailApp();
		startWithTwoNetworks();
		assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.opt_snapshot_share).isVisible());
		shadowOf(activity).clickMenuItem(R.id.opt_snapshot_share);
		Intent share = chosen(shadowOf(activity).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Sharing writes the current list to CurrentSnapshot.csv in the directory from
		// BuildFlags.getCurrentSnapshotDir, then sends that file's URI.
		File file = new File(BuildFlags.getCurrentSnapshotDir(activity), "CurrentSnapshot.csv");
		String csv = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(csv, csv.contains("\"Alpha\",\"00:00:00:00:00:01\"") && csv.contains("\"Beta\",\"00:00:00:00:00:02\""));
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(AUTHORITY, uri.getAuthority());
		assertArrayEquals(Files.readAllBytes(file.toPath()), served(uri));
	}
}
