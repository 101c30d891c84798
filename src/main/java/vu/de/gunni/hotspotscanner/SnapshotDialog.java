/*
 * Lists the CSV snapshot files in the snapshot directory and lets the user open, send, rename or
 * delete them. onResume fills the snapshotFiles array through reloadFiles, and list positions from
 * taps and context menus index into that array. Opening a file parses it back into an
 * AccessPointList, stores it in SnapshotState's static fields and closes the screen. The static
 * exportCsv and writeCsv write snapshot files in the line format that loadSnapshot parses with
 * CsvLineFormat.
 */
package vu.de.gunni.hotspotscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

import vu.de.gunni.hotspotscanner.free.R;

/**Shows dialog with list of stored snapshots and allows opening export of them*/
public class SnapshotDialog extends ListActivity implements AdapterView.OnItemClickListener {

	/**
	 * Obtained in onCreate; receives the item click listener and the context menu registration.
	 */
	private ListView listView;

	/**
	 * The same intent is used for the real send and for the hasSendTarget query, so menu
	 * visibility matches what startActivity will be asked to resolve.
	 */
	private static Intent createSendIntent() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		sendIntent.setType("multipart/mixed");
		return sendIntent;
	}

	/**
	 * Passed to listFiles in reloadFiles to choose which directory entries are listed.
	 */
	private FilenameFilter fileFilter = new CsvFilenameFilter(this);

	/**
	 * List positions index this array directly; it is replaced on every reloadFiles and is null
	 * when listFiles fails.
	 */
	File[]  snapshotFiles;

	/**
	 * Told to refresh through notifyDataSetChanged after each reload.
	 */
	private BaseAdapter snapshotAdapter=new SnapshotListAdapter(this);

	/**
	 * Reads the file as UTF-8 line by line and keeps only lines that fully match CSV_LINE_PATTERN,
	 * so header lines are skipped. Group 5 is not read. Any exception (I/O, number or date
	 * parsing) shows a toast and yields null instead of a partial list.
	 */
	private AccessPointList loadSnapshot(File f) {
		LineNumberReader reader=null;
		try {
			reader=new LineNumberReader(new InputStreamReader(new FileInputStream(f),"UTF-8"));
			AccessPointList result=new AccessPointList();
			String line;
			while ((line=reader.readLine())!=null) {
				Matcher m=CsvLineFormat.CSV_LINE_PATTERN.matcher(line);
				if (m.matches()) {
					String ssid=m.group(1);
					String bssid=m.group(2);
					String caps=m.group(3);
					// A non-numeric value throws NumberFormatException, which the catch below
					// turns into the failure toast.
					int frequency=Integer.valueOf(m.group(4));
					int level=Integer.valueOf(m.group(6));
					// The text timestamp is parsed back to epoch milliseconds, the form
					// AccessPoint is built with.
					Date d=CsvLineFormat.DATE_FORMAT.parse(m.group(7));
					long timestamp=d.getTime();
					AccessPoint ap=new AccessPoint(ssid,bssid,caps,frequency,level,timestamp);
					result.add(ap);
				}
			}
			return result;
		} catch (Exception x) {
			// The message names the snapshot without its extension and adds the exception's own
			// message.
			String errorMessage=getString(R.string.strOpenFailureReason, SnapshotDialog.stripExtension(f.getName()), x.getMessage());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		} finally {
			try {
				if (reader!=null) {
					reader.close();
				}
			}catch (IOException ig) {
				// ignored
			}
		}
		// Reached only after the catch block has reported the failure.
		return null;
	}


	final void reloadFiles() {
		try {
			ensureDirectory(this);
			// listFiles returns null when the directory cannot be listed, so the null checks below
			// are needed.
			snapshotFiles=BuildFlags.snapshotDirectory(this).listFiles(fileFilter);
			if (snapshotFiles!=null) Arrays.sort(snapshotFiles,ChildSort.fileComparator);
			snapshotAdapter.notifyDataSetChanged();
			// Covers both a null listing and an empty directory with the same toast.
			if (snapshotFiles==null || snapshotFiles.length==0) {
				Toast.makeText(this, R.string.strNoFile, Toast.LENGTH_SHORT).show();
			}
		} catch (IOException x) {
			// Without the directory there is nothing to show, so the screen reports the error and
			// closes.
			MainActivity.showError(this, x, "");
			this.finish();
		}
	}


	/**
	 * Only checks that the directory exists and never creates it; a missing directory becomes an
	 * IOException whose message includes the path.
	 */
	private static void ensureDirectory(Context context) throws IOException {
		//ensure existence of directory
		if (!BuildFlags.snapshotDirectory(context).exists()) {
			throw new IOException(context.getString(R.string.strCreateDirFailure,BuildFlags.snapshotDirectory(context).getPath()));
		}
	}

	/**
	 * Returns the name actually written, without .csv, which can differ from the requested name
	 * when that file already exists.
	 */
	public static String exportCsv(Context context, String filename, List<AccessPoint> accessPoints) throws IOException {
		ensureDirectory(context);

		// For filename "home" the target is <snapshotDirectory>/home.csv.
		File f=new File(BuildFlags.snapshotDirectory(context).getPath()+File.separator+filename+".csv");
		// createNewFile returns false when the file exists; the file is then created under a
		// generated name in the same directory instead of overwriting it.
		if (!f.createNewFile()) {
			//generate unique filename ending with .csv
			//createTempFile needs a prefix of at least three characters
			while (filename.length()<3) filename=filename+"_";
			// For "ab" the prefix becomes "ab_", and the file name is that prefix, generated
			// characters and ".csv".
			f=File.createTempFile(filename, ".csv",BuildFlags.snapshotDirectory(context));
		}
		OutputStreamWriter writer=new OutputStreamWriter(new FileOutputStream(f),"UTF-8");
		try {
			writeCsv(context,writer,accessPoints);
			// The finally block closes the writer after the name is computed, flushing the written
			// text.
			return SnapshotDialog.stripExtension(f.getName());
		} finally {
			writer.close();
		}
	}

	/**
	 * Cuts at the last dot only: "scan.2.csv" gives "scan.2", a name without a dot is returned
	 * unchanged, and ".csv" gives "".
	 */
	public static String stripExtension(String filename) {
		int extPos= filename.lastIndexOf('.');
		if (extPos!=-1) {
			return filename.substring(0,extPos);
		} else {
			return filename;
		}
	}

	/**
	 * Writes a sep= line naming the separator, a header of seven columns, then one row per access
	 * point, all ending in CRLF.
	 */
	public static void writeCsv(Context context, OutputStreamWriter writer, List<AccessPoint> accessPoints) throws IOException {

		//Write with header line
		writer.append("sep=").append(SnapshotState.csvSeparator).append("\r\n");
		writer.append("SSID").append(SnapshotState.csvSeparator);
		writer.append("BSSID").append(SnapshotState.csvSeparator);
		writer.append("CAPABILITIES").append(SnapshotState.csvSeparator);
		writer.append("FREQUENCY_MHZ").append(SnapshotState.csvSeparator);
		writer.append("CHANNEL").append(SnapshotState.csvSeparator);
		writer.append("LEVEL_DBM").append(SnapshotState.csvSeparator);
		writer.append("TIMESTAMP");
		writer.append("\r\n");
		// An empty list still yields a valid file: the two header lines plus one localized no-data
		// line.
		if (accessPoints.size()==0) {
			writer.append(context.getString(R.string.strNoData));
			writer.append("\r\n");
		} else {
			for (AccessPoint ap: accessPoints) {
				// The three text fields are wrapped in double quotes; the numeric fields and the
				// timestamp are not.
				writer.append('"').append(ap.ssid).append('"').append(SnapshotState.csvSeparator);
				writer.append('"').append(ap.bssid).append('"').append(SnapshotState.csvSeparator);
				writer.append('"').append(ap.capabilities).append('"').append(SnapshotState.csvSeparator);
				writer.append(Integer.toString(ap.frequency)).append(SnapshotState.csvSeparator);
				// The channel column is computed from the frequency when writing.
				writer.append(Integer.toString(WifiChannel.absChannelForFrequency(ap.frequency))).append(SnapshotState.csvSeparator);
				writer.append(Integer.toString(ap.level)).append(SnapshotState.csvSeparator);
				// The shared scratch Date is set to the timestamp so DATE_FORMAT can format it.
				CsvLineFormat.scratchDate.setTime(ap.timestamp);
				writer.append(CsvLineFormat.DATE_FORMAT.format(CsvLineFormat.scratchDate));
				writer.append("\r\n");
			}
		}
	}

	/**
	 * The edit field is prefilled with the current name without extension; the OK listener
	 * receives the field, the file and that original name.
	 */
	final void showRenameDialog(File f) {
		View dialogView=View.inflate(this, R.layout.export_dialog, null);
		EditText etFilename=(EditText)dialogView.findViewById(R.id.dlgSnapshotSave_EditFilename);
		String fileTitle=SnapshotDialog.stripExtension(f.getName());
		etFilename.setText(fileTitle);

		AlertDialog.Builder dlgBuilder=new AlertDialog.Builder(this);
		dlgBuilder.setTitle((getString(R.string.dlgSnapshot_ContextmenuRename)+":\n"+fileTitle)).setView(dialogView);
		dlgBuilder
		.setPositiveButton(android.R.string.ok,
				new RenameSnapshotClickListener(this, etFilename, f, fileTitle))
		.setNegativeButton(android.R.string.cancel,null);

		final AlertDialog alert = dlgBuilder.create();
		// The focus listener gets the dialog before it is shown.
		etFilename.setOnFocusChangeListener(new SoftInputFocusListener(this, alert));
		alert.show();

	}

	private void sendFiles(File[] files) {
		Intent sendIntent=createSendIntent();
		StringBuilder text=new StringBuilder();
		if (files.length!=0) {
			Context targetContext=this.getBaseContext();
			ArrayList<Uri> fileUris=new ArrayList<Uri>();
			for (File f: files) {
				text.append(f.getName()).append("\n");
				Uri fileUri=Uri.parse("content://" +
						CachedFileProvider.getAuthority(targetContext) + f.getPath());
				fileUris.add(fileUri);
			}
			sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
		} else {
			text.append(getString(R.string.strNoFile));
		}
		// The length check guards files[0]; a single file puts its name in the subject, while zero
		// or several use the generic title.
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,(files.length==1)?
				getString(R.string.strSnapshotExportTitle, ": "+files[0].getName()):
					getString(R.string.strSnapshotExportTitle, ""));
		sendIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
		try {
			startActivity(Intent.createChooser(sendIntent,getString(R.string.strSendWith)));
		} catch (ActivityNotFoundException x) {
			// If no activity can handle the chooser, the exception text is shown as a toast.
			Toast.makeText(this, x.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Yes hands the given files to DeleteSnapshotsClickListener; No only closes the dialog.
	 */
	private void confirmDelete(File[] files, String msg) {
		// Deletion Confirms Dialog
		AlertDialog.Builder dlgBuilder=new AlertDialog.Builder(this);
		dlgBuilder.setTitle(msg);
		dlgBuilder.setMessage(R.string.dlgSnapshotDelete_MessageConfirmDelete)
		.setPositiveButton(android.R.string.yes,
				new DeleteSnapshotsClickListener(this, files))
				.setNegativeButton(android.R.string.no,null).show();
	}

	private boolean hasSendTarget() {
		// check for send app
		List<ResolveInfo> sendAppList=getPackageManager().queryIntentActivities(createSendIntent(),PackageManager.MATCH_DEFAULT_ONLY);
		return sendAppList.size()>0;
	}

	/**
	 * Always closes this screen. RESULT_OK and loadedSnapshotName are set only when loading succeeded. On
	 * failure, loadedSnapshot is left null.
	 */
	private void openSnapshot(File f) {
		// The result is passed on through static fields of SnapshotState instead of intent extras.
		SnapshotState.loadedSnapshot=this.loadSnapshot(f);
		if (SnapshotState.loadedSnapshot!=null) {
			SnapshotState.loadedSnapshotName=SnapshotDialog.stripExtension(f.getName());
			this.setResult(Activity.RESULT_OK);
		}
		finish();
	}

	/**
	 * Only handles an exact AdapterContextMenuInfo, whose position selects the file; once it
	 * matches, true is returned even for an unknown item id.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		if (menuInfo.getClass().equals(AdapterView.AdapterContextMenuInfo.class)) {
			AdapterView.AdapterContextMenuInfo acMenuInfo=(AdapterView.AdapterContextMenuInfo) menuInfo;
			File f=snapshotFiles[acMenuInfo.position];

			int id=item.getItemId();

			if (id == R.id.ctx_snapshot_view) {
				openSnapshot(f);
			} else if (id == R.id.ctx_snapshot_send) {
				sendFiles(new File[]{f});

			} else if (id == R.id.ctx_snapshot_rename) {
				showRenameDialog(f);
			} else if (id == R.id.ctx_snapshot_delete) {
				// The dialog title is e.g. "Delete:\nscan1", the localized label plus the name
				// without extension.
				confirmDelete(new File[]{f},getString(R.string.dlgSnapshot_ContextmenuDelete)+":\n"+SnapshotDialog.stripExtension(f.getName()));
			}
			return true;
		}
		return false;
	}



	/**
	 * The file list is not loaded here; onResume calls reloadFiles, so the adapter starts out with
	 * an empty array field.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The language is applied before any view or menu text is loaded.
		Preferences.applyLanguage(this,AppSettings.language);
		ScreenMetrics.updateMetrics(this);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		listView=this.getListView();
		setListAdapter(snapshotAdapter);
		listView.setOnItemClickListener(this);
		this.registerForContextMenu(listView);
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.ctx_menu_snapshot, menu);
		// Hidden when no installed app accepts the multi-file send intent.
		if (!hasSendTarget()) {
			menu.findItem(R.id.ctx_snapshot_send).setVisible(false);
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.opt_menu_snapshot, menu);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// The tapped position is used directly as an index into snapshotFiles.
		File f=snapshotFiles[pos];
		openSnapshot(f);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass gets the first chance; this screen's items are handled only if it did not
		// consume the event.
		boolean result=super.onOptionsItemSelected(item);

		if (!result) {
			result=true;
			int id=item.getItemId();
			if (id == android.R.id.home) {
				finish();
			} else if (id == R.id.opt_snapshot_send_all) {
				sendFiles(snapshotFiles);
			} else if (id == R.id.opt_snapshot_delete_all) {
				confirmDelete(snapshotFiles,getString(R.string.dlgSnapshot_OptionDeleteAll));
			} else {
				// Unknown ids fall back to reporting the item as not handled.
				result=false;
			}
		}
		return result;
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean result=super.onPrepareOptionsMenu(menu);
		MenuItem sendAll=menu.findItem(R.id.opt_snapshot_send_all);  
		// Send all needs at least one file and a send target; delete all below needs only a file.
		sendAll.setVisible(snapshotFiles!=null && snapshotFiles.length>0 && hasSendTarget());

		MenuItem deleteAll=menu.findItem(R.id.opt_snapshot_delete_all);  
		deleteAll.setVisible(snapshotFiles!=null && snapshotFiles.length>0);
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The orientation setting is applied and the list is reloaded each time the screen comes
		// back to the front.
		this.setRequestedOrientation(AppSettings.requestedOrientation);
		reloadFiles();
	}

}
