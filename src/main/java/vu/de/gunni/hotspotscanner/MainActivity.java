package vu.de.gunni.hotspotscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import vu.de.gunni.hotspotscanner.model.ChannelInfo;
import vu.de.gunni.hotspotscanner.free.R;

public class MainActivity extends Activity implements Handler.Callback {

	private Handler messageHandler;

    private ViewPager viewPager;
	private boolean destroyed;

	/**
	 * Reference to the SwipeRefreshLayout
	 */
	SwipeRefreshLayout	refreshLayout;

	WifiScanReceiver	wifiReceiver;
    private ScreenPagerAdapter snapshotPagerAdapter;
    private ScreenPagerAdapter pagerAdapter;

    private View selectApPanel;

    private View snapshotPanel;
    private View selectApScroller;

    // Context Menus -----------------------------------------------------------------------------

	@Override
	public void onCreateContextMenu( ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo ) {

		LinearLayout scrollLayout = (LinearLayout) findViewById(
		R.id.dlgSelectApScroller_ScrollLayout );

        if ( view.getParent() == scrollLayout ||
             view instanceof SignalChart ) {
			
			// Add context menu commands to ignore / regard this access point
			AccessPoint ap = (AccessPoint) view.getTag();

            menu.setHeaderTitle(ap.ssid);
			MenuItem mi;

			mi = menu.add(
				0, 0, 0,
				getString(R.string.dlgChannelGraph_ContextmenuIgnoreThisAp) );
			mi.setOnMenuItemClickListener(new IgnoreApMenuItemClickListener(this, ap));
			// Exactly one of "ignore" and "regard" is enabled, depending on whether the bssid is
			// in the sorted ignore list.
			if (Collections.binarySearch(ScanResults.ignoredBssids, ap.bssid) >= 0)
				mi.setEnabled(false);

			mi = menu.add(
				0, 0, 0, 
				getString(R.string.dlgChannelGraph_ContextmenuRegardThisAp) );
			mi.setOnMenuItemClickListener(new RegardApMenuItemClickListener(this, ap));
			if (Collections.binarySearch(ScanResults.ignoredBssids, ap.bssid) < 0)
				mi.setEnabled(false);
		}

		// On the time graph page, a scroller item gets these entries in addition to the ignore and
		// regard entries above.
		if ( AppSettings.currentPage == 4 ) {

			if ( view.getParent() == scrollLayout ) {

                CountedScanResult entry = (CountedScanResult) view.getTag();

				MenuItem mi = menu.add(
					0, 0, 0,
					getString(R.string.dlgTimeGraph_ContextmenuAddThisAp) );
                mi.setOnMenuItemClickListener(new SelectItemListener(this, entry));

                // With no selection (null) or with this AP already selected, "add" is disabled.
                // The lookup goes through indexIn, not identity.
                if ( ScanHistory.selectedItems == null ||
                     entry.indexIn( ScanHistory.selectedItems ) >= 0 )
                    mi.setEnabled( false );

                mi = menu.add(
                    0, 0, 0, 
                    getString(R.string.dlgTimeGraph_ContextmenuShowThisApOnly) );
				mi.setOnMenuItemClickListener(new ReplaceSelectionListener(this, entry));
                if ( ScanHistory.selectedItems != null &&
                     ScanHistory.selectedItems.size() == 1 &&
                     isSameAp( ScanHistory.selectedItems.get(0), entry ) ) {
					mi.setEnabled(false);
				}
			}

			if ( view == selectApScroller ) {
				MenuItem mi = menu.add(
					0, 0, 0, 
							R.string.dlgTimeGraph_ContextmenuShowAll );
				mi.setOnMenuItemClickListener(new ClearSelectionListener(this));
				if ( ScanHistory.selectedItems == null )
					mi.setEnabled(false);
			}
		}
	}

	/**
	 * Create an Intent to be able to send anything (that is handled by some activity) as an attachment
	 * to some application
	 * 
	 * @return the share intent
	 */
	private static Intent createShareIntent() {
		// create the send intent 
		final Intent shareIntent = 
			new Intent(android.content.Intent.ACTION_SEND);

		// This same type is used for the visibility check in onPrepareOptionsMenu, so the check
		// matches what is actually sent.
		shareIntent.setType("multipart/mixed");
		return shareIntent;
	}

	private View updateApScroller() {
		View selected = null;
		Context context = HotspotApplication.getContext();
		View content = findViewById( R.id.SelectApScroller );
		
        if ( ( content != null ) &&
             ( content.getVisibility() == View.VISIBLE ) ) {
			int found = ScanHistory.knownAccessPoints.size();
			
            View labelNoData = findViewById( R.id.dlgSelectApScroller_LabelNoData );
            labelNoData.setVisibility( ( found == 0 ) ? View.VISIBLE : View.GONE );

            View scrollView = findViewById( R.id.dlgSelectApScroller_ScrollView );
            scrollView.setVisibility( ( found != 0 ) ? View.VISIBLE : View.GONE );

            LinearLayout scrollLayout = (LinearLayout) findViewById( R.id.dlgSelectApScroller_ScrollLayout );

            int count = scrollLayout.getChildCount();

            // Child views are grown or shrunk until there is exactly one per entry of
            // knownAccessPoints. The loop below relies on this to index children directly.
            if ( count < found ) {
				for ( int i = 0; i < found - count; ++i ) {

                    // create new TextView
                    TextView textView = new TextView( context );

                    // register for context menu for this new view.
                    registerForContextMenu( textView );

                    textView.setMaxLines( 1 );
                    textView.setOnClickListener( new TagClickListener( this ) );

                    textView.setGravity(Gravity.CENTER);
                    textView.setMinimumWidth(100);

                    // add the new TextView as a child to the layout.
                    scrollLayout.addView(textView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT ) );
                }
            } else {
				// For example, 5 children and 3 scans remove the views at indices 4 and 3.
				int removeCount = count - found;

                for ( int i = 0; i < removeCount; ++i ) {
                    View v = scrollLayout.getChildAt( count - 1 - i );

                    // Views leaving the layout are unregistered from the context menu before
                    // removal, matching the registration made when they were created.
                    unregisterForContextMenu( v );
                }

                scrollLayout.removeViews( scrollLayout.getChildCount() - removeCount, removeCount );
            }
			
			for (int i = 0; i < ScanHistory.knownAccessPoints.size(); ++i) {
                CountedScanResult entry = ScanHistory.knownAccessPoints.get(i);
				TextView tv = (TextView) scrollLayout.getChildAt(i);
                tv.setTag( entry );

                // Unchanged labels are left untouched.
                if ( tv.getText().equals( entry.label ) == false )
                    tv.setText( entry.label );
					
                if ( matchesSsidBssid( entry, AppSettings.myApSsid, AppSettings.myApBssid ) ) {
					tv.setBackgroundResource(R.drawable.selector_scrollerbutton_down);
					selected = tv;
				} else {
					tv.setBackgroundResource(R.drawable.selector_scrollerbutton_normal);
				}									
					
				tv.setTextColor( ColorAssignment.colorFor(entry).color );
				tv.setShadowLayer(1.5f, 1f, 1f, Color.BLACK);
                tv.setEnabled( true );
			}
		}
		
		// Null when the scroller is hidden or no entry matches the stored "my AP".
		return selected;
	}
	
    public static BaseFragment getCurrentFragment () {
        return FragmentRegistry.fragments[ AppSettings.currentPage ];
    }
	
	private static String getApLabel( String name, String bssid ) {
		// Create the ssid label shown at selectedAP from ssid and bssid
		String label;
	    // A name wins over a bssid. Only a bssid gives "BSSID: …", and neither gives the
	    // unknown-SSID string.
	    boolean hasName = ( name != null ) && ( name.length() > 0 );
	    boolean hasBssid = ( bssid != null ) && ( bssid.length() > 0 );

	    if ( hasName && hasBssid )
			label = String.format( "%s", name );
		else if ( hasName )
			label = String.format( "%s", name );
		else if ( hasBssid )
			label = String.format( "BSSID: %s", bssid );
		else
			label = HotspotApplication.getContext().getString( R.string.strUnknownSSID );

		return label;
	}
					
	/**
	 * Checks whether the given access point has the given ssid and bssid. An access point, ssid and bssid
	 * that are all null are treated as a match.
	 * @param ap - the access point in question
     * @param ssid
     * @param bssid
	 * @return true - the access point has the given ssid and bssid, false otherwise
	 */
	static boolean matchesSsidBssid ( AccessPoint ap, String ssid, String bssid ) {
		boolean match;
		
		// A null AP matches only when both strings are null as well. A non-null AP with null ssid
		// and bssid also matches, because TextUtils.equals treats two nulls as equal.
		if ( ( ap == null ) && ( ssid == null ) && ( bssid == null ) ) {
			match = true;
		} else {
            match = ( ap != null ) && TextUtils.equals( ap.ssid, ssid ) && TextUtils.equals( ap.bssid, bssid );
		}
			
		return match;
	}

	/** 
	 * Compares to access points (e.g. if they are the same by comparing ssid and bssid, but unlike the
	 * equals method of AccessPoint it also handles null pointers. Two nullpointers are treated being the same,
	 * while a nullpointer and a real pointer are treated to be different.
	 * 
     * @param ap1 - first AccessPoint
     * @param ap2 - second AccessPoint
	 * @return true - both aps are same or no info at all to be different, false otherwise
	 */
	static boolean isSameAp( AccessPoint ap1, AccessPoint ap2 ) {
		boolean same;
		
		// Identical references, including two nulls, count as the same AP.
		if ( ap1 == ap2 ) {
			same = true;
		} else if ( ( ap1 == null ) || ( ap2 == null ) ) {
			same = false;
		} else {
            same = TextUtils.equals( ap1.ssid, ap2.ssid ) && TextUtils.equals( ap1.bssid, ap2.bssid );
		}
			
		return same;
	}
	
	private void showPage ( int index ) {
        viewPager.setCurrentItem( index );
    }
	
	private void sortListBy( int method, MenuItem item ) {
		boolean modeChange = true;
		
		item.setChecked( true );
		
		if ( ListSortOrder.sortBy == method )
			modeChange = false;
		
		ListSortOrder.sortBy = method;
		
		// Selecting the current sort order again reverses its direction
		if ( modeChange )
			ListSortOrder.ascending = true;
		else
			ListSortOrder.ascending = !ListSortOrder.ascending;

		// The keys must match those read in onCreate. Choosing a new method always starts
		// ascending, and choosing the same method again toggles the direction.
		AppSettings.preferences.edit().putInt( "prefSortListBy", ListSortOrder.sortBy ).putBoolean( "prefSortListAsc", ListSortOrder.ascending ).commit();
	
		FragmentRegistry.fragments[ AppSettings.currentPage ].refresh( false );
	}
	
	public static void showError(Context context, Exception ex, String prefix) {
		if (ex != null) {
			String msg = ex.getMessage();
			
			// A null exception shows nothing. A missing message falls back to toString.
			if (msg == null)
				msg = ex.toString();

            Toast.makeText(context, prefix + msg, Toast.LENGTH_LONG).show();
        }
	}
	
	private void setupUi(Bundle savedInstanceState) {
		
		// Set the content view for this activity to be the main screen
		setContentView( R.layout.main );

		// Click handler for the "viewing snapshot" label
		View viewingSnapshot = findViewById(R.id.dlgMain_LabelViewingSnapshot);
		viewingSnapshot.setOnClickListener(new ResumeScanClickListener(this));

		// Create one instance of every fragment to handle the display
		FragmentManager fm = getFragmentManager();
		
		// Restored fragments are found by fragmentTags, the same tags onSaveInstanceState writes
		// with. When a fragment is missing or the lookup throws, a new instance is created for its
		// index.
		for (int i = 0; i < FragmentRegistry.fragments.length; ++i) {
			
			Fragment fragment = null;
			
			// Check if a saved instance state exists ...
			if (savedInstanceState != null)
				try {
					// get the fragment (if it exists)
					fragment = fm.getFragment(savedInstanceState, FragmentRegistry.fragmentTags[i]);
				} catch (Exception e) {
                    fragment = null;
                }

            // Cast to proper type and assign the fragment to the fragment registry
			if (fragment != null) {
				// Index 4 must hold a TimeGraphFragment, because clearScanData and dialog 3 cast
				// fragments[4] to that type.
				FragmentRegistry.fragments[i] = (BaseFragment) fragment;
			} else {
				// No instance found -> initiate new fragment object
				if ( i == 0 ) {
					FragmentRegistry.fragments[ i ] = new ScanListScreen();
				} else if ( i == 1 ) {
					FragmentRegistry.fragments[ i ] = new ChannelGraphScreen();
				} else if ( i == 2 ) {
					FragmentRegistry.fragments[ i ] = new ChannelRatingScreen();
				} else if ( i == 3 ) {
					FragmentRegistry.fragments[ i ] = new MeterScreen();
				} else if ( i == 4 ) {
					FragmentRegistry.fragments[ i ] = new TimeGraphScreen();
                }
			}
		}

        // Create instances of the adapters providing the graphs to be displayed
		viewPager = (ViewPager) findViewById(R.id.dlgMain_ViewPager);
		// Five pages for live mode and four for snapshot mode. Page indices must agree with
		// showPage calls and the checked items in onPrepareOptionsMenu.
		pagerAdapter = new ScreenPagerAdapter(this, getFragmentManager(), 5);
		snapshotPagerAdapter = new ScreenPagerAdapter(this, getFragmentManager(), 4);
		
		// Assign the apropriate adapter
        viewPager.setAdapter( ( SnapshotState.shownSnapshotName == null ) ? pagerAdapter : snapshotPagerAdapter );
        viewPager.setOffscreenPageLimit(20);

        viewPager.setOnPageChangeListener(new PageChangeListener(this));

		// Set the event handler for the selectApPanel
		selectApPanel = findViewById(R.id.SelectApPanel);
		selectApPanel.setOnClickListener(new ApChooserClickListener(this));
		selectApPanel.setOnLongClickListener(new WifiSettingsLongClickListener(this));

		// Create the event handler for the selectApScroller
		selectApScroller = findViewById(R.id.SelectApScroller);

		registerForContextMenu(selectApScroller);

		snapshotPanel = findViewById(R.id.SnapshotPanel);
		updateSnapshotPanel();
		
		// Swipe refresh layout
		refreshLayout = (SwipeRefreshLayout)findViewById( R.id.dlgMain_ContentView );
		refreshLayout.setOnRefreshListener(new ScanStarter(this));

		// Create the wifi scan receiver 
		wifiReceiver = new WifiScanReceiver(this);
		
		// The first time trigger a scan, afterwards just refresh the views
		if (AppState.firstScanDone == false) {
			// firstScanDone is static, so a recreated activity or a later setupUi call only
			// refreshes the views instead of scanning again.
			wifiReceiver.scan(false);
			AppState.firstScanDone = true;
			
		} else {
            refreshAll();
        }

		// Show selected screen
		showPage( AppSettings.currentPage );
	}
	
	final void exitSnapshot() {
		// Leave snapshot mode
        SnapshotState.shownSnapshotName = null;

		// Display normal adapter again
        viewPager.setAdapter(pagerAdapter);
        // Restored in the reverse order of entering snapshot mode in onActivityResult. The live
        // list is then re-sorted with the secondary order, refreshed, and sorted by the primary
        // order.
        pagerAdapter.notifyDataSetChanged();

        showPage(AppSettings.currentPage);

		// Get "my AP" back to the setting from before entering snapshot mode
		setMyAp( AppState.savedMyApSsid,
                 AppState.savedMyApBssid);

		// Display the most recent scan data again
		ScanResults.accessPoints = SnapshotState.liveScan;

		HotspotBands.sortList(HotspotBands.refreshAndGetCurrentList());

		// Restore pregenerated list order
		Collections.sort( ScanResults.accessPoints, AccessPoint.secondaryOrder );
		ColorAssignment.refreshData();
		Collections.sort(ScanResults.accessPoints, AccessPoint.primaryOrder);
		
		// Refresh the screens
		FragmentRegistry.fragments[ AppSettings.currentPage ].setRefreshing( true );

		// Start interpreting new scan results
		resumeScanning();

		// Update snapshot mode label
		updateSnapshotPanel();
		// By now shownSnapshotName is null, so the snapshot panel is hidden and the scroller follows the
		// preference again.
		refreshAll();		
	}

	private void updateSnapshotPanel() {
		selectApScroller.setVisibility(AppSettings.showSelectionScroller ? View.VISIBLE : View.GONE);
		if (SnapshotState.shownSnapshotName != null) {
			selectApScroller.setVisibility(View.GONE);
			snapshotPanel.setVisibility(View.VISIBLE);

			TextView snapshotText = (TextView) snapshotPanel.findViewById(R.id.dlgMain_LabelViewingSnapshot);
			snapshotText.setText( getString( R.string.strViewingSnapshot, SnapshotState.shownSnapshotName ) );
		
		} else {
            snapshotPanel.setVisibility( View.GONE );
        }
	}
	
    private void updateSelectedApPanel () {
		String ssid = AppSettings.myApSsid;
        String bssid = AppSettings.myApBssid;
        
        if (findViewById( R.id.SelectApPanel ) != null) {

			ImageView imageView = ( (ImageView) findViewById( R.id.dlgSelectAP_ImageViewSelectedAP ) );
			imageView.setImageResource( R.drawable.png_ok );

            if ( ( ( ssid != null ) && ( ssid.length() > 0 ) ) ||
                 ( ( bssid != null ) && ( bssid.length() > 0 ) ) ) {
				// Add "my ap" label
				( (TextView) findViewById( R.id.dlgSelectAP_EditSelectedAP ) ).setText( getApLabel( ssid, bssid ) );
            } else {
                imageView.setImageResource( R.drawable.png_error );
				( (TextView) findViewById( R.id.dlgSelectAP_EditSelectedAP ) ).setText( R.string.dlgSelectAP_LabelShortClickToSelect );
            }
			
			// Add channel - special case: if ap was not found show these fields as blank
			int frequency = ScanResults.accessPoints.getFrequency( AppSettings.myApBssid );                
            if (frequency > 0) {
				int ch = WifiChannel.channelForFrequency(frequency);
				
                boolean band5Ghz = false;
				// A negative channel marks the 5 GHz band. The sign is removed for display and
				// selects the 5 GHz channel list for the suggestions.
				if (ch < 0) {
                    ch = -ch;
                    band5Ghz = true;
                }
				
				( (TextView) findViewById( R.id.dlgSelectAP_EditSelectedChannel ) ).setText( Integer.toString( ch ) );
				
				int channelScore = ScanResults.accessPoints.getChannelScore( AppSettings.myApBssid );
				
				RatingBar ratingBar = (RatingBar)findViewById( R.id.dlgSelectAP_RatingBarSelectedAP );
				ratingBar.setRating(channelScore);
				
				// "better" channels are returned as a list of channels shown as a string
				List<ChannelInfo> bestChannels = ScanResults.accessPoints.getBestChannels(!band5Ghz ? AppSettings.channelList2400 : AppSettings.channelList5000, AppSettings.myApBssid);
				String snippet;
				int i;
				if (bestChannels != null && bestChannels.size() > 0) {
                    StringBuilder chlist = new StringBuilder();
                    chlist.append(bestChannels.get(0).channel);
                    // At most six channels are listed (indices 0 to 5). A list of eight entries
                    // shows only the first six.
                    for (i = 1; i < bestChannels.size() && (i < 6); ++i)
						chlist.append( ", " ).append( bestChannels.get(i).channel);

                    snippet = chlist.toString();

                    ( (TextView) findViewById( R.id.dlgSelectAP_EditBetterChannel ) ).setText( snippet );
                } else {            
                    ( (TextView) findViewById( R.id.dlgSelectAP_EditBetterChannel ) ).setText( "" );
                }        
			} else {
                // ssid and bssid are unknown or scan results don't contain that ssid any longer
				imageView.setImageResource( R.drawable.png_error );
				
				// Disable selected channel
				( (TextView) findViewById( R.id.dlgSelectAP_EditSelectedChannel ) ).setText( "" );
				
				// Show stars as blank
				( (RatingBar) findViewById( R.id.dlgSelectAP_RatingBarSelectedAP ) ).setRating( -1 );
				
				// Clear better channels
				( (TextView) findViewById( R.id.dlgSelectAP_EditBetterChannel ) ).setText( "" );
			}			
		}		
	}

    private void sortRatingBy( int method, MenuItem item ) {
		boolean modeChange = true;
		
		item.setChecked( true );
		
		if ( RatingSortOrder.sortBy == method )
			modeChange = false;
		
		RatingSortOrder.sortBy = method;
		
		// Selecting the current sort order again reverses its direction
		if ( modeChange )
			RatingSortOrder.ascending = true;
		else
			RatingSortOrder.ascending = !RatingSortOrder.ascending;

		// Same toggle rule as sortListBy, stored under the rating keys read in onCreate.
		AppSettings.preferences.edit().putInt( "prefSortRatingBy", RatingSortOrder.sortBy ).putBoolean( "prefSortRatingAsc", RatingSortOrder.ascending ).commit();

        FragmentRegistry.fragments[ AppSettings.currentPage ].refresh( false );
	}
	
	public static void clearScanData() {
        ScanResults.accessPoints.clear();
        ScanResults.pendingResults.clear();

		Arrays.fill( ScanHistory.history, null );
		
		// Clear the time graph
        ( (TimeGraphFragment) FragmentRegistry.fragments[ 4 ] ).clearGraph();
	}
	
    // Wifi handling -----------------------------------------------------------------------------

	private void resumeScanning() {
		// Enforce a minimum scan interval of 3 s
		if ( AppSettings.autoScanInterval < 3000 )
            AppSettings.autoScanInterval = 3000;

		// If wifi is off and the user wants to activate it automatically -> turn it on
		if (AppState.wifiManager.isWifiEnabled() == false) {
			
            if (( AppSettings.autoScan ) && ( AppSettings.autoWifiOn ))
                AppState.wifiManager.setWifiEnabled(true);
            else if ( ScreenMetrics.consumeConfigChanged() == false )
				showDialog( 4 );
		}

		// Register the wifi scan receiver to digest the scan results
        registerReceiver( wifiReceiver, ReceiverFilters.Wifi.intentFilter() );
		
		// Runs after the interval has been clamped to at least 3000 ms, so the delays computed
		// there are never shorter than that.
		scheduleScan( true );		
	}
	
    // Events ------------------------------------------------------------------------------------

	/**
	 * @return the refreshLayout
	 */
	public final SwipeRefreshLayout getRefreshLayout() {
		return refreshLayout;
	}

	/**
	 * Shows the "scanning paused" hint after 3 s unless it is cancelled before.
	 */
	public final void refreshScan()
	{
        cancelScanDelay();
        messageHandler.sendEmptyMessageDelayed(3, 3000);
	}
	
	/**
	 * Updates the panel showing the connected access point.
	 *
	 * @param connectedState - index of the connection state, -1 to refresh the connection data only
	 */
	public final void updateConnectedPanel( int connectedState )
	{
		// Starts at 0 so that every state except 1 and -1 leaves the link speed field empty.
		int speed = 0;

		if ( findViewById( R.id.SelectApPanel ) != null ) {
			ImageView connectedApImageview = (ImageView) findViewById( R.id.dlgSelectAP_ImageViewConnectedAP );
			ProgressBar connectedApProgressbar = (ProgressBar) findViewById( R.id.dlgSelectAP_ProgressBarConnectedAP );
			// AppState.wifiManager must already be set. onCreate assigns it before setupUi, whose
			// refreshAll reaches this method.
			WifiInfo info = AppState.wifiManager.getConnectionInfo();
			String ssid = info.getSSID();
			String bssid = info.getBSSID();
            AccessPointList scanInfo = ( SnapshotState.shownSnapshotName != null ) ? SnapshotState.liveScan : ScanResults.accessPoints;
			String label = getApLabel( ssid, bssid );
			int ip;
			int score;
			int frequency;
						
			// State 1 sets the "connected" labels and then falls through to -1, which only reloads
			// frequency, score, IP and link speed. Every other state clears ip, score and frequency, so
			// the fields below show blank.
			switch ( connectedState ) {
			case 1:
				connectedApImageview.setVisibility(View.VISIBLE);
				connectedApImageview.setImageResource(R.drawable.png_ok);
				connectedApProgressbar.setVisibility(View.GONE);
				( (TextView) findViewById( R.id.dlgSelectAP_LabelConnectedTo ) ).setText(StatusLabels.labels[connectedState]);
				( (TextView) findViewById( R.id.dlgSelectAP_EditConnectedTo ) ).setText( label );
                // fall through intentionally (no break here)
			case -1:
                // The frequency is converted to a channel only when displayed, through
                // absChannelForFrequency, and a value of 0 or less blanks the channel and rating.
                frequency = scanInfo.getFrequency( bssid );                
				score = scanInfo.getChannelScore( bssid );
				// getIpAddress packs the IPv4 address with the first octet in the lowest byte,
				// which is why the display below starts with ip & 0xFF. For example, 0x0101A8C0
				// shows as 192.168.1.1. The top byte is masked as a long so that an octet of 128
				// or more does not sign-extend into a negative number.
				ip = info.getIpAddress();
				speed = info.getLinkSpeed();
				break;
			// The unknown state is rewritten to 0 before the label lookup, so StatusLabels.labels
			// is indexed with 0 rather than with the unexpected value.
			default:
				// Unknown states are shown as state 0
				connectedState = 0;
				// fall through
			case 0:
			case 5:
				connectedApImageview.setVisibility(View.VISIBLE);
				connectedApImageview.setImageResource(R.drawable.png_error);
				connectedApProgressbar.setVisibility(View.GONE);
				( (TextView) findViewById( R.id.dlgSelectAP_LabelConnectedTo ) ).setText(StatusLabels.labels[connectedState]);
				( (TextView) findViewById( R.id.dlgSelectAP_EditConnectedTo ) ).setText(R.string.dlgSelectAP_LabelLongClickToConnect);			
				ip = 0;
				score = -1;
				frequency = 0;
				break;
			case 2:
			case 3:
			case 4:
                connectedApImageview.setVisibility( View.GONE );
                connectedApProgressbar.setVisibility( View.VISIBLE );
                ( (TextView) findViewById( R.id.dlgSelectAP_LabelConnectedTo ) ).setText(StatusLabels.labels[connectedState]);
                ( (TextView) findViewById( R.id.dlgSelectAP_EditConnectedTo ) ).setText( label );
				ip = 0;
				score = -1;
				frequency = 0;
                break;
			}

			if ( frequency > 0 ) {
				( (TextView) findViewById( R.id.dlgSelectAP_EditCurrentChannel ) ).setText( Integer.toString( WifiChannel.absChannelForFrequency(frequency) ) );
				( (RatingBar) findViewById( R.id.dlgSelectAP_RatingBarConnectedAP ) ).setRating( score );
			} else {				
				// Display blank contents
				( (TextView) findViewById( R.id.dlgSelectAP_EditCurrentChannel ) ).setText("");
				( (RatingBar) findViewById( R.id.dlgSelectAP_RatingBarConnectedAP ) ).setRating( -1 );
			}  
			
			// Display IP address (if any)
			( (TextView) findViewById( R.id.dlgSelectAP_EditIP ) ).setText( ( ip == 0 ) ? 
		                                                 ( "" ) :
		                                                 ( new StringBuilder( String.valueOf(  (  ip        ) & 0xFF ) ).append( "." )
		                                                           .append( String.valueOf( ( ( ip & 0xFF00 ) >> 8  ) ) ).append( "." )
		                                                           .append( String.valueOf( ( ( ip & 0xFF0000) >> 16 ) ) ).append( "." )
		                                                           .append( String.valueOf( ( ( (long) ip & 0xFF000000L) >> 24) ) ).toString() ) );

			( (TextView) findViewById( R.id.dlgSelectAP_EditLinkSpeed ) ).setText( ( speed > 0 ) ? String.valueOf( speed ) + " Mbps" : "" );
		}
	}

    public final void onWifiStateChanged(Intent intent) {
        int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        switch (extraWifiState) {

            case WifiManager.WIFI_STATE_DISABLING:
                // Show the dialog asking the user about if he/she wants to switch wifi on
                showDialog(4);
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                try {
                    dismissDialog(4);
                } catch (IllegalArgumentException iae) {
                    // Ignore dialog did not exist exception
                }

                showDialog(1);
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                try {
                    dismissDialog(4);
                } catch (IllegalArgumentException iae) {
                    // Ignore dialog did not exist exception
                }

                scheduleScan( true );

                // The progress dialog 1 is shown only in the ENABLING branch, so it is dismissed
                // only when the previous state was ENABLING.
                extraWifiState = intent.getIntExtra( WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN );
                if ( extraWifiState == WifiManager.WIFI_STATE_ENABLING ) {

                    try {
                        dismissDialog(1);
                    } catch (IllegalArgumentException iae) {
                        // Ignore dialog did not exist exception
                    }
                }
                break;

            default:
                break;
        }
    }
	
	/**
	 * Update preferences to remember the to be selected access point.
	 * 
	 */
	public final void	setMyAp ( String newSsid, String newBssid )
	{
        // The ssid is kept only together with a bssid. A null bssid clears both.
        String ssid = newBssid != null ? newSsid : null;

        AppSettings.preferences.edit().putString( "prefMyApSSID", ssid ).putString( "prefMyApBSSID", newBssid ).commit();

        // Preferences are written on every call, but the views are only rebuilt when the cached
        // pair actually changes.
        if (!TextUtils.equals( ssid, AppSettings.myApSsid) ||
            !TextUtils.equals( newBssid, AppSettings.myApBssid ) ) {
            AppSettings.myApSsid = ssid;
            AppSettings.myApBssid = newBssid;

			HotspotBands.sortList(HotspotBands.refreshAndGetCurrentList());

            updateApScroller();
			updateSelectedApPanel();

			FragmentRegistry.fragments[ AppSettings.currentPage ].refresh( false );
		}
    }	
	
	/**
	 * This is the handler for the ignoreAp & regardAp commands used from the context menus.
	 * The list of ignored access points is saved to a file.
	 */
	public final void updateIgnoredAp( String bssid, boolean ignore )
	{	
		// ignoredBssids is kept sorted. A miss returns -(insertion point) - 1, so inserting at
		// -index - 1 preserves the order that binarySearch in onCreateContextMenu relies on.
		// Adding a bssid that is already present, or removing one that is absent, leaves the list
		// unchanged.
		int index = Collections.binarySearch(ScanResults.ignoredBssids, bssid);

		if (ignore && index < 0)
			ScanResults.ignoredBssids.add(-index - 1, bssid);
		else if (!ignore && index >= 0)
			ScanResults.ignoredBssids.remove(index);
		
		// The whole list is written even when nothing changed. onResume reads this file back with
		// an unchecked cast, so it must only ever contain this ArrayList of strings.
		try {
			final String file = BuildFlags.dataFilePath(this);
			FileOutputStream fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject( ScanResults.ignoredBssids );
			oos.close();
		
		 } catch (Exception e) {
			  Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}
		
	/**
	 * Schedules the next scan cycle if automatic scanning is enabled and no scan is running.
	 * 
	 * @param scanNow - true to scan right away, false to wait for the rest of the scan interval
	 */
	public final void scheduleScan ( boolean scanNow ) {

        // Both pending messages are removed first so that repeated calls never queue duplicate
        // scans.
        cancelScanMessages();
		
		if (!scanNow && refreshLayout != null)
			refreshLayout.setRefreshing(false);
			
		if ( AppSettings.autoScan ) {
			
			if (!AppState.scanRunning) {
				
				// For example, with an interval of 5000 ms and the last scan 2000 ms ago, message
				// 1 fires in 3000 ms and the fallback message 2 fires in 10000 ms.
				long sinceLastScan = System.currentTimeMillis() - AppState.lastScanTime;
				
				if (scanNow || sinceLastScan >= AppSettings.autoScanInterval)
					messageHandler.sendEmptyMessageDelayed(1, 0);
				else
					messageHandler.sendEmptyMessageDelayed(1, AppSettings.autoScanInterval-sinceLastScan);

				// Fallback in case no scan result arrives
				int maxSinceLastScan = AppSettings.autoScanInterval*2;
				// Message 2 starts a scan just like message 1. It only matters if no result
				// arrives to reschedule before twice the interval has passed.
				messageHandler.sendEmptyMessageDelayed( 2, maxSinceLastScan );
            }
		}
	}

	/**
	 * Display a dialog allowing the user to select an access point.
	 */
    public final void openApChooser()
	{
        startActivityForResult(new Intent(MainActivity.this, ChooseSelectedAP.class), 1);
    }

    /**
     * Cancels a pending "scanning paused" hint set up by refreshScan().
     */
    public final void cancelScanDelay()
    {
        messageHandler.removeMessages(3);
    }

	public final void cancelScanMessages() {
    	messageHandler.removeMessages( 2 );
    	messageHandler.removeMessages( 1 );		
	}

    /**
     * Refresh all title and references to scan data.
     *
     * Call this method when most certainly all information in displayed views has changed:
     * - scroller
     * - selected AP
     * - connected AP
     */
    public final void refreshAll()
    {
        updateApScroller();
        updateSelectedApPanel();

        updateConnectedPanel(-1);
    }

    // Handler callbacks -------------------------------------------------------------------------

	@Override
	public boolean handleMessage(Message msg) {
	    switch ( msg.what ) {
	    case 1: // continue with startScan
	    case 2: // continue with timeout
	        // Stamped before each scan, because scheduleScan measures the remaining interval from
	        // this time. The message numbers must match scheduleScan, refreshScan, cancelScanDelay
	        // and cancelScanMessages.
	        AppState.lastScanTime = System.currentTimeMillis();
            AppState.wifiManager.startScan();
		    break;
	    case 3: // tell the user that scanning is paused
	    	Toast.makeText(this, R.string.strScanningPaused, Toast.LENGTH_SHORT).show();
	    	break;
	    default:
	        break;
	    }
		
		return true;
	}

	@Override
	public boolean isDestroyed() {
		// From API 17 on, the framework flag is used. Earlier versions use the flag set in
		// onDestroy.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? super.isDestroyed() : destroyed;
	}
	
    // Lifecycle ---------------------------------------------------------------------------------

	@Override
	protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {
		switch( requestCode ) {
		case 1:
			// "Choose my AP" returns with data
			if ( resultCode == RESULT_OK ) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    setMyAp(bundle.getString("EXTRA_SSID"), bundle.getString("EXTRA_BSSID"));
                } else
                    setMyAp( null, null );				
			}
								
			break;
		case 2:
			// SnapshotDialog returned
			if ( resultCode == RESULT_OK ) {
				// Key and scan are read before any state changes, because setMyAp and the swaps
				// below rewrite the shared scan state.
				String key = SnapshotState.loadedSnapshotName;
				AccessPointList scanInfo = SnapshotState.loadedSnapshot;
				
				// When switching from one snapshot to another, the live "my AP" and live scan are
				// restored first. Without this, the values saved below would capture the previous
				// snapshot instead of the live data, and exiting would not return to live
				// scanning.
				if ( SnapshotState.shownSnapshotName != null ) {
                    // restore settings saved when snapshot mode was activated 
                    setMyAp(AppState.savedMyApSsid, AppState.savedMyApBssid);

					// Restore previously saved scan info
					ScanResults.accessPoints = SnapshotState.liveScan;
				}
				
				// Enable snapshot screen
                viewPager.setAdapter(snapshotPagerAdapter);
                // The snapshot adapter only has pages 0 to 3 (see setupUi), so the time graph page
                // 4 is replaced by page 1 below.
                snapshotPagerAdapter.notifyDataSetChanged();

                // Focus the current screen
				if ( AppSettings.currentPage == 4 )
					showPage( 1 );
				else 
                    showPage( AppSettings.currentPage );

                // Pending scans are dropped while a snapshot is shown. onResume and onPause also
                // skip scanning and the receiver while shownSnapshotName is set.
                cancelScanMessages();
				
				// Save current "my AP" to restore it when user exits the snapshot
				AppState.savedMyApSsid = AppSettings.myApSsid;
				AppState.savedMyApBssid = AppSettings.myApBssid;
				
				// Save current scan info and set new one
				SnapshotState.liveScan = ScanResults.accessPoints;
                SnapshotState.shownSnapshotName = key;
                ScanResults.accessPoints = scanInfo;

				HotspotBands.sortList(HotspotBands.refreshAndGetCurrentList());

				// Restore pregenerated list order
				Collections.sort( ScanResults.accessPoints, AccessPoint.secondaryOrder );
				ColorAssignment.refreshData();
				Collections.sort(ScanResults.accessPoints, AccessPoint.primaryOrder);
                
				// Refresh the screens
				FragmentRegistry.fragments[ AppSettings.currentPage ].setRefreshing( true );

				updateSnapshotPanel();
				refreshAll();
			} else {
                // Leave snapshot mode if the displayed snapshot is in the list
                for ( String snapshotName : SnapshotState.changedSnapshotNames ) {
                    // After exitSnapshot, shownSnapshotName is null, so later entries cannot match and
                    // exitSnapshot runs at most once.
                    if ( snapshotName.equals( SnapshotState.shownSnapshotName ) )
						exitSnapshot();
                }
			}
			
            // The list is cleared after both the OK and the cancel path, so each dialog result is
            // judged only on its own entries.
            SnapshotState.changedSnapshotNames.clear();
				
			break;
		case 3:
			// Preferences were accessed so refresh all dependencies that may have changed
			if (AppSettings.consumeRefresh()) {

				if (AppSettings.showSelectionScroller) {
					if ( selectApScroller.getVisibility() == View.GONE ) {
						selectApScroller.setVisibility( View.VISIBLE );
						updateApScroller();
					}
				} else {
                    selectApScroller.setVisibility( View.GONE );
                }
	
				if ( AppSettings.mergeDuplicates == 0 ) {
					
					if ( ScanResults.accessPoints.followStrongest() ) {
						
						HotspotBands.sortList(HotspotBands.refreshAndGetCurrentList());

						// Refresh ui elements
                        updateApScroller();
                        updateSelectedApPanel();
                        FragmentRegistry.fragments[ AppSettings.currentPage ].setRefreshing( true );
					}
				}
		
				// Passing a null state to setupUi makes every fragment a new instance.
				if (AppSettings.consumeFinish()) {
					Preferences.applyLanguage(this, AppSettings.language);
					
					// Enables / disables some menu entries depending on preferences selected.
					invalidateOptionsMenu();
					
					// After leaving the preferences screen need to fully reset this activity and recreate everything.
                    setupUi(null);
				} else {
					updateSelectedApPanel();
                    FragmentRegistry.fragments[ AppSettings.currentPage ].refresh( true );
				}
			}			
			break;

		default:
			break;
		}		
	}

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );
    }
    
	@Override
    public void onCreate( Bundle savedInstanceState ) {
		// Call the super class's implementation of onCreate() to complete the creation of the activity's
		// view hierarchy.
		super.onCreate( savedInstanceState );

        Preferences.applyLanguage(this, AppSettings.language);

        ScreenMetrics.updateMetrics( this );

		// Force the overflow menu even on devices with a menu key
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
		    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		    
		    // Any reflection failure is swallowed, and the device keeps its default menu key
		    // behavior.
		    if(menuKeyField != null) {
		        menuKeyField.setAccessible(true);
		        menuKeyField.setBoolean(config, false);
		    }
		} catch(Exception ex) {}
		
        // Must exist before onResume calls resumeScanning, which posts messages to this handler.
        messageHandler = new Handler(this);

        // Make sure the application settings are initiated
		if ( AppSettings.preferences == null ) {
			// Load preferences on first start
            AppSettings.preferences = PreferenceManager.getDefaultSharedPreferences(this);
			
			// Configure class properties
			AppSettings.loadSettings(this);

            // The preference keys must match those written by setMyAp, sortListBy, sortRatingBy
            // and the orientation and swipe-hint handlers. Existing static values serve as
            // defaults.
            AppSettings.myApSsid = AppSettings.preferences.getString( "prefMyApSSID", AppSettings.myApSsid );
            AppSettings.myApBssid = AppSettings.preferences.getString( "prefMyApBSSID", AppSettings.myApBssid );
            AppSettings.indicatorSound = AppSettings.preferences.getBoolean( "prefIndicatorSound", AppSettings.indicatorSound );
            AppSettings.channelGraphBand = AppSettings.preferences.getInt( "prefChannelGraphBand", AppSettings.channelGraphBand );
            AppSettings.flingPromptsLeft = AppSettings.preferences.getInt( "prefShowFlingPromptTimes", AppSettings.flingPromptsLeft );
            AppSettings.requestedOrientation = AppSettings.preferences.getInt( "prefOrientation", AppSettings.requestedOrientation );
            // Used directly as an index into FragmentRegistry.fragments and as a page number, so
            // the stored value must be a valid fragment index.
            AppSettings.currentPage = AppSettings.preferences.getInt( "prefUiMode", AppSettings.currentPage );
            
            ListSortOrder.sortBy = AppSettings.preferences.getInt( "prefSortListBy", ListSortOrder.sortBy );
            ListSortOrder.ascending = AppSettings.preferences.getBoolean( "prefSortListAsc", ListSortOrder.ascending );

            RatingSortOrder.sortBy = AppSettings.preferences.getInt( "prefSortRatingBy", RatingSortOrder.sortBy );
            RatingSortOrder.ascending = AppSettings.preferences.getBoolean( "prefSortRatingAsc", RatingSortOrder.ascending );
	    }

        // Obtain the WifiManager instance from the android system
        AppState.wifiManager = (WifiManager) HotspotApplication.getContext().getSystemService(Context.WIFI_SERVICE);
        
        // Set up the application UI
        setupUi( savedInstanceState );

		// Free version only: start the worker thread with low priority
        if (!BuildFlags.proVersion) {
            Thread worker = new AdvertisingThread();
            worker.setPriority(Thread.MIN_PRIORITY);
            worker.start();
        }

		// Non-debug builds only: start the worker thread with low priority
		if( !BuildFlags.debugBuild ) {		
            AppState.worker = new AdvertisingInitThread(this);
            AppState.worker.setPriority(Thread.MIN_PRIORITY);
            AppState.worker.start();
        }
    }
	
	@Override
	protected Dialog onCreateDialog ( int id )
	{
		Dialog dialog = null;
		
		switch ( id ) {
		case 1: {
			// shown while wifi is being enabled
			ProgressDialog pd;
			
    		dialog = pd = new ProgressDialog(this);
		
    		pd.setMessage(getString(R.string.dlgEnableWifi_Message));
    		pd.setIndeterminate(true);
		
			pd.setOnCancelListener(new ActivityFinishOnCancelListener(this));
            
			break;
		}			
		case 3: {
			
            TimeGraphFragment tg = (TimeGraphFragment) FragmentRegistry.fragments[4];
			// Dialog to define the time graph filter
			ScanResultAdapter adapter = tg.createFilterAdapter();
			List listItems = adapter.getItems();
			
			ListView list = new ListView(this);
			list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
			list.setCacheColorHint(0);
			list.setAdapter(adapter);
		
			// Set the selection state according to the time graph selection
			if (ScanHistory.selectedItems != null) {				
				for (int i = 0; i < listItems.size(); ++i) {
				
					AccessPoint item = (AccessPoint) listItems.get(i);
					boolean match = false;
                    
                    // Items are matched by ssid and bssid through isSameAp, because the adapter's
                    // items need not be the same objects as the selection.
                    for ( CountedScanResult selected : ScanHistory.selectedItems ) {
						if ( isSameAp( selected, item ) ) {
							match = true;
							break;
						}		
					}
					
					list.setItemChecked(i, match);
				}
			}
			
			list.setOnItemLongClickListener(new FilterLongClickListener(this, list));
			
			// Build dialog windows
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			
			builder.setTitle(R.string.dlgTimegraphFilter_Caption).setView( list )
			.setPositiveButton(R.string.dlgTimegraphFilter_ButtonSetFilter, new ConfirmSelectionListener(this, list, listItems, tg))
			.setNeutralButton( R.string.dlgTimegraphFilter_ButtonNoFilter, new CancelSelectionListener(this, tg))
			.setNegativeButton(android.R.string.cancel, null);
			
			dialog = builder.create();
			
			break;
		}
		case 4: {
            // Switch wifi on dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle(R.string.dlgWifiOff_Caption)
			.setMessage(R.string.dlgWifiOff_Message)
			.setCancelable(true)
			.setOnCancelListener(new DialogFinishOnCancelListener(this))
			.setPositiveButton(android.R.string.ok, null)
			.setNegativeButton(R.string.dlgWifiOff_ButtonSettings, new PickWifiNetworkClickListener(this));
			
			dialog = builder.create();
            break;
		}
		case 2: // fall through - show about dialog
		default: // show about dialog
            String version = "";
            
            try {
				// Get the app's package information including the version number.
				PackageInfo pi = getPackageManager().getPackageInfo( getPackageName(), 0 );
				
				version = pi.versionName;
                
			} catch ( PackageManager.NameNotFoundException e ) {
				// Show an empty version
			}
			
			// inflate the about view
			View aboutView = View.inflate(this, R.layout.about, null);
			
			// Setup the content of the inflated view
			TextView tv = (TextView) aboutView.findViewById(R.id.dlgAbout_LabelVersion);
			tv.setText( version );
						        
			// invoke the dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle(R.string.dlgAbout_CaptionAbout).setView( aboutView )
			.setNegativeButton(android.R.string.cancel, null)
			.setNeutralButton(R.string.dlgAbout_ButtonLicenses, null)
			.setPositiveButton(R.string.dlgAbout_ButtonPolicy, null);
			
			dialog = builder.create();
			AlertDialog alertDialog = (AlertDialog) dialog;
			
			alertDialog.setOnShowListener(new AboutDialogShowListener(this, alertDialog));
			
			break;
		}
		
		// Every created dialog, including the about dialog, gets the dismiss listener with its id.
		if (dialog != null)
			dialog.setOnDismissListener(new RemoveDialogOnDismissListener(this, id));
			
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu ( Menu menu ) {
		if( BuildFlags.debugBuild ) {
			getMenuInflater().inflate( R.menu.opt_menu_debug, menu );
		}

		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.opt_menu_main, menu );
		
		if (BuildFlags.proVersion == false) {

			inflater.inflate( R.menu.opt_menu_proversion, menu );
		}
			
		boolean retVal = super.onCreateOptionsMenu( menu );
		
		MenuItem lockOrientation = menu.findItem( R.id.opt_lock_orientation );
		
		// findItem returns null if no inflated menu defines this id.
		lockOrientation.setChecked(AppSettings.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);		
		
		return retVal;
	}
	
	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so that isDestroyed is already true during teardown on older
		// platforms.
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown ( int keyCode, KeyEvent event ) {
		// Handled event or not:
		boolean retVal = true;		
		
		// In snapshot mode, back leaves the snapshot and returns to live scanning instead of
		// closing the activity.
		if ( ( keyCode == KeyEvent.KEYCODE_BACK ) && 
			 ( SnapshotState.shownSnapshotName != null ) ) {

			Toast.makeText( this, R.string.strScanningResumed, Toast.LENGTH_LONG).show();
			
			exitSnapshot();

		} else				
			retVal = super.onKeyDown(keyCode, event);
		
		return retVal;
	}
	
    @Override
    public boolean onOptionsItemSelected ( MenuItem item ) {
		// Items are handled here only if the superclass did not consume them.
		boolean retVal = super.onOptionsItemSelected( item );
		
		if ( retVal == false ) {
		
			int id = item.getItemId();

            if ( id == R.id.opt_debug_set_ap_count ) {
                final EditText edit = new EditText( this );
                	
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                	
                builder.setTitle( "# of access points" ).setView( edit )
                .setPositiveButton( android.R.string.ok, new DebugApCountListener( this, edit ) )
                .setNegativeButton( android.R.string.cancel, null );
                	
                // assign focus change listener that is later assigned to the field
                final AlertDialog alertDialog = builder.create();
					
                edit.setKeyListener( new DigitsKeyListener( false, false ) );
                edit.setOnFocusChangeListener( new DialogKeyboardFocusListener( this, alertDialog ) );
                	
                alertDialog.show();
				retVal = true;
			} else if ( id == R.id.opt_debug_fetch_new_sample ) {
				retVal = true;
			    wifiReceiver.scan(false);				
            } else if ( id == R.id.opt_debug_colors ) {
					retVal = true;
		
					final ListView list = new ListView(this);
					
					DebugState.adapter = new DebugColorAdapter(this);
					
					list.setAdapter(DebugState.adapter);
					
					new AlertDialog.Builder(this)
					.setOnCancelListener(new ClearDialogOnCancelListener(this))
					.setView( list )
					.show();
					
				} else if ( id == R.id.opt_debug_exception ) {
				// This exception is thrown on purpose from the debug menu.
				retVal = true;
				
				// Debug exceptions:
				throw new RuntimeException( "Debug Test Exception" );
			} else if ( id == R.id.opt_debug_start_method_tracing ) {
				retVal = true;

				if ( TracingState.methodTracing == false ) {
					Debug.startMethodTracing();
					TracingState.methodTracing = true;
				}				
			} else if ( id == R.id.opt_debug_stop_method_tracing ) {
				retVal = true;

				if ( TracingState.methodTracing == true ) {
					Debug.stopMethodTracing();
					TracingState.methodTracing = false;
				}				
			} else if ( id == R.id.opt_debug_show_all_uptime ) {
				retVal = true;
				
				// Display the elapsed time of the application
                long msec = Uptime.accumulateUptime();
		  	    
		  	    // For example, 3723004 ms splits into 1 h, 2 min, 3 s and 4 ms and shows as
		  	    // 01:02:03.004.
		  	    long hours = msec / ( 60 * 60 * 1000 );
		  	    msec -= hours * 60 * 60 * 1000;

		  	    long minutes = msec / ( 60 * 1000 );
		  	    msec -= minutes * 60 * 1000;
		  	    
		  	    long seconds = msec / ( 1000 );
		  	    msec -= seconds * 1000;

		  	    TextView info = new TextView( this );
		  	    info.setText( String.format( "%02d:%02d:%02d.%03d\n(hh:mm:ss.ms)", hours, minutes, seconds, msec ) );
				info.setGravity( Gravity.CENTER );
		  	    info.setTextSize( info.getTextSize() );
		  	    
		  	    new AlertDialog.Builder( this ).setTitle( "Application uptime" ).setView( info ).setPositiveButton(android.R.string.ok, null)
		  	    .setNeutralButton( "Reset", new ResetUptimeListener( this ) )
		  	    .show();
                
            } else if ( id == R.id.opt_lock_orientation ) {
				retVal = true;

				// Invert check state
				item.setChecked( !item.isChecked() );
				
				// Locks to the orientation currently reported by ScreenMetrics. Unchecking returns
				// to UNSPECIFIED, which also clears the menu check mark in onCreateOptionsMenu.
				if ( item.isChecked() ) {
					if ( ScreenMetrics.orientation == Configuration.ORIENTATION_LANDSCAPE )
						AppSettings.requestedOrientation = ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ) ? ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;					
					else
						AppSettings.requestedOrientation = ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ) ? ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
				} else {
                    AppSettings.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
				}

				setRequestedOrientation(AppSettings.requestedOrientation);
								
				// Save state to pref
				AppSettings.preferences.edit().putInt( "prefOrientation", AppSettings.requestedOrientation ).commit();

			} else if ( id == R.id.opt_show_list || id == R.id.opt_show_rating || id == R.id.opt_show_channel_graph
			            || id == R.id.opt_show_time_graph || id == R.id.opt_show_meter ) { 
				retVal = true;

				if ( id == R.id.opt_show_list )
					showPage( 0 );
				else if ( id == R.id.opt_show_rating )
					showPage( 2 );
				else if ( id == R.id.opt_show_channel_graph )
					showPage( 1 );
				else if ( id == R.id.opt_show_time_graph )
					showPage( 4 );
				else if ( id == R.id.opt_show_meter )
					showPage( 3 );
				
				// Hint about swiping between the screens for the first few times
				if (AppSettings.flingPromptsLeft > 0) {
					Toast.makeText(this, 
                                                 getString( R.string.strSwipeHint ),
					Toast.LENGTH_LONG).show();
			    
                    // The hint is shown on as many page switches as the stored count. For example,
                    // 3 shows it three times, and the decreased count is persisted each time.
                    --AppSettings.flingPromptsLeft;
                    AppSettings.preferences.edit().putInt("prefShowFlingPromptTimes", AppSettings.flingPromptsLeft).commit();
                }

			} else if ( id == R.id.opt_filter ) {
				retVal = true;

                if (AppSettings.currentPage == 4) {
					showDialog(3);				
				}				
            } else if ( id == R.id.opt_sort_list_by_strength ) {
				retVal = true;
	
				sortListBy( 0, item );				
            } else if ( id == R.id.opt_sort_list_by_alphabet ) {
				retVal = true;
			
				sortListBy( 1, item );				
            } else if ( id == R.id.opt_sort_list_by_channel ) {
				retVal = true;
			
				sortListBy( 2, item );				
            } else if ( id == R.id.opt_sort_list_by_openness ) {
				retVal = true;
			
				sortListBy( 3, item );				
            } else if ( id == R.id.opt_sort_rating_by_channel ) {
				retVal = true;
			
				sortRatingBy( 0, item );				
            } else if ( id == R.id.opt_sort_rating_by_rating ) {
				retVal = true;
	
				sortRatingBy( 1, item );				
            } else if ( id == R.id.opt_band_2400 || id == R.id.opt_band_5000 ) {
				retVal = true;

				item.setChecked( true );
				AppSettings.channelGraphBand = ( id == R.id.opt_band_5000 ) ? 1 : 0;
				AppSettings.preferences.edit().putInt( "prefChannelGraphBand", AppSettings.channelGraphBand ).commit();
				FragmentRegistry.fragments[ AppSettings.currentPage ].refresh( false );
			} else if ( id == R.id.opt_preferences ) {
				retVal = true;
                    
                Intent intent = new Intent(MainActivity.this, Preferences.class);

                if ( ScreenMetrics.isTabletLayout(-1) ) {
                    intent.putExtra( "EXTRA_SWITCH_TO_FRAGMENT", AppSettings.lastPreferenceFragment );
                }

                startActivityForResult( intent, 3 );
			} else if ( id == R.id.opt_snapshot_take ) {
				retVal = true;
            
				View dialogView = View.inflate( this, R.layout.export_dialog, null );
				EditText edit = (EditText) dialogView.findViewById(R.id.dlgSnapshotSave_EditFilename);
				
				// Create a hint filename that is used if the user only clicks the 'do it' button and does not change
				// the filename.
				StringBuilder filename = new StringBuilder( getString( R.string.strSnapshotExportFilePrefix ) );
				
				Calendar c = Calendar.getInstance();
				// Appends the date as year-month-day, followed by hours, minutes and seconds with
				// no separators.
				filename.append( String.format( "%tF-%tH%tM%tS", c, c, c, c ) );
				edit.setHint( filename.toString() );
							
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
				builder.setTitle(R.string.dlgSnapshotSave_Caption)
					   .setView( dialogView )
					   .setPositiveButton( android.R.string.ok, new SaveSnapshotListener( this, edit ) )
					   .setNegativeButton( android.R.string.cancel, null );

				AlertDialog alertDialog = builder.create();
				edit.setOnFocusChangeListener( new InputKeyboardFocusListener( this, alertDialog ) );
				
				alertDialog.show();
            } else if ( id == R.id.opt_snapshot_open ) { 
				retVal = true;
    
				startActivityForResult( new Intent( this, SnapshotDialog.class ), 2 );
            } else if ( id == R.id.opt_snapshot_close ) { 
				retVal = true;
	
				// Get "my AP" back to the setting from before entering snapshot mode
				exitSnapshot();
            } else if ( id == R.id.opt_scan ) {
                retVal = true;

                BuildFlags.adsDisabled = true;
                if ( AppState.wifiManager.isWifiEnabled() ) {
                    AppState.wifiManager.startScan();
                } else {
                    showDialog( 4 );
                }
            } else if ( id == R.id.opt_snapshot_share ) {
				retVal = true;

				try {
					String fullpath = BuildFlags.getCurrentSnapshotDir(this).getPath() + File.separator + "CurrentSnapshot.csv";
					
					// The stream is closed in finally before the share intent is built, so the
					// receiving app sees a complete file. Any failure is shown as a toast.
					OutputStreamWriter ostream = new OutputStreamWriter( new FileOutputStream(fullpath), "UTF-8" );  
                    
					try {
						SnapshotDialog.writeCsv( this, ostream, ScanResults.accessPoints );
					} finally {
						ostream.close();													
					}
					
					// Starts an activity that lets the user send this file
					final String TITLE = "CurrentSnapshot.csv";
					
					Intent shareIntent = createShareIntent();
					
					shareIntent.putExtra( Intent.EXTRA_SUBJECT, getString( R.string.strSnapshotExportTitle, ": " + TITLE ) );
					shareIntent.putExtra( Intent.EXTRA_TEXT, TITLE );
																
					// The content uri is built from the provider prefix plus the absolute path of
					// the written file.
					Uri uri = Uri.parse( "content://" + CachedFileProvider.getAuthority( this ) + fullpath );
					shareIntent.putExtra( Intent.EXTRA_STREAM, uri);
				
					startActivity( Intent.createChooser(shareIntent, getString( R.string.strSendWith )) );
					
				} catch ( Exception e ) {
					Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		        }
		  	    
            } else if ( id == R.id.opt_about ) {
				retVal = true;

				showDialog( 2 );
            } else if ( id == R.id.opt_proversion ) { 
                retVal = true;
                    
                PreferenceFragmentAdvertisement.openAdFreeLink( this );
            }
        }
		
		return retVal;
	}

	@Override
	public void onPause() {
        super.onPause();
        Uptime.accumulateUptime();
		
        // Must stay paired with the registration in resumeScanning, which onResume calls only
        // outside snapshot mode. unregisterReceiver throws IllegalArgumentException for a receiver
        // that is not registered.
        if ( SnapshotState.shownSnapshotName == null ) {
		
			// Idle wifiReceiver
            unregisterReceiver( wifiReceiver );
			
			// Make sure no scan is in progress
            cancelScanMessages();
		}
	    cancelScanDelay();

        FragmentRegistry.fragments[ AppSettings.currentPage ].onHide();
	}
    
	@Override
	public boolean onPrepareOptionsMenu( Menu menu ) {
		super.onPrepareOptionsMenu( menu );
		
		menu.setGroupVisible( R.id.opt_group_snapshot_mode_off, ( SnapshotState.shownSnapshotName == null ) );
		menu.setGroupVisible( R.id.opt_group_snapshot_mode_on, ( SnapshotState.shownSnapshotName != null ) );

		// Disable time graph display if is there is already a snapshot displayed
		if (SnapshotState.shownSnapshotName != null)
			menu.findItem( R.id.opt_show_time_graph ).setVisible(false);
		else
			menu.findItem( R.id.opt_show_time_graph ).setVisible(true);
		
		menu.findItem( R.id.opt_scan ).setVisible( ( AppSettings.autoScan == false ) && ( SnapshotState.shownSnapshotName == null )  );
        // The share entry appears only when some activity handles the same intent that is used for
        // sending.
        menu.findItem( R.id.opt_snapshot_share ).setVisible( getPackageManager().queryIntentActivities( createShareIntent(), PackageManager.MATCH_DEFAULT_ONLY ).size() > 0 );
		
		// Set the appropriate item check state in the view menu depending on
        // which view is currently visible.
        switch (AppSettings.currentPage) {
		case 0:
			menu.findItem( R.id.opt_show_list ).setChecked( true );
			break;
        case 1:
            menu.findItem(R.id.opt_show_channel_graph).setChecked(true);
            break;
        case 2:
            menu.findItem(R.id.opt_show_rating).setChecked(true);
            break;
        case 3:
            menu.findItem(R.id.opt_show_meter).setChecked(true);
            break;
        case 4:
            menu.findItem(R.id.opt_show_time_graph).setChecked(true);
            break;
        default:
            break;
        }
				
		FragmentRegistry.fragments[ AppSettings.currentPage ].onPrepareOptionsMenu( menu );
		
		return true;
	}
	
	@Override
    public void onResume() {

        super.onResume();
        Uptime.accumulateUptime();
		
        // Load the list of ignored access points
        try {
			final String file = BuildFlags.dataFilePath(this);
  
            FileInputStream fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            // A missing or unreadable file leaves the current in-memory list unchanged. The list
            // is read in sorted order, as updateIgnoredAp writes it.
            ScanResults.ignoredBssids = (ArrayList<String>) ois.readObject();
            ois.close();
		} catch ( Exception ex ) {
        }
        
        // Update orientation across screens
        setRequestedOrientation( AppSettings.requestedOrientation );
		
        FragmentRegistry.fragments[ AppSettings.currentPage ].setKeepScreen( AppSettings.keepScreenOn );
        FragmentRegistry.fragments[ AppSettings.currentPage ].showContent();    
		
		wifiReceiver.onResume();
		
        // In snapshot mode, neither scanning nor the receiver is restarted, matching the skip in
        // onPause.
        if ( SnapshotState.shownSnapshotName == null ) {
			// Start scanning
            resumeScanning();
        }
    }
        
	@Override
    public void onSaveInstanceState( Bundle bundle ) {
        // Get the fragment manager instance
        FragmentManager fm = this.getFragmentManager();

        for (int i = 0; i < FragmentRegistry.fragments.length; ++i) {

            Fragment fragment;
            try {
                fragment = FragmentRegistry.fragments[i];

				// Only fragments attached to the manager are stored. A failure for one fragment
				// skips just that one.
				if (fragment.isAdded()) {
                    // Put the fragment instance to the bundle
                    fm.putFragment(bundle, FragmentRegistry.fragmentTags[i], fragment);
                }
            } catch (Exception ignored) {
            }
		}

		// Save the view stack
		super.onSaveInstanceState( bundle );
	}
}
