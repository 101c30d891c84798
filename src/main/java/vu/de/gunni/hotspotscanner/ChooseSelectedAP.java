/*
 * Shows the access points of the latest scan as a single-choice list so one can be marked as the
 * user's own. A copy of ScanResults.accessPoints is sorted with the shared comparator, and a final
 * clear row is appended. The row whose BSSID equals AppSettings.myApBssid is then checked, or the
 * clear row if none matches. Clicks go to ApItemClickListener, and the Up button closes the
 * screen.
 */
package vu.de.gunni.hotspotscanner;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import vu.de.gunni.hotspotscanner.free.R;

public class ChooseSelectedAP extends ListActivity {
	
	/**
	 * Snapshot copy of the scan list, so later scans do not change the rows; after onCreate its
	 * last element is the clear row, built with a null second argument.
	 */
	ArrayList<AccessPoint> apList;
	private ListView listView;
	private AdapterView.OnItemClickListener itemClickListener = new ApItemClickListener(this);
	
	private void selectCurrentAp()
	{
		listView.setKeepScreenOn(AppSettings.keepScreenOn);
		// The loop stops before the last element, so the clear row is never compared by BSSID.
		if(AppSettings.myApBssid != null && apList != null)
			for(int i=0; i < apList.size() - 1; i++)
			{
				AccessPoint ap = apList.get(i);
				if(AppSettings.myApBssid.equals(ap.bssid))
				{
					listView.setItemChecked(i, true);
					return;
				}
			}
		
		// With no match or no stored BSSID, the clear row is checked instead.
		if(apList != null && apList.size() > 0)
		{
			listView.setItemChecked(apList.size() - 1, true);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        Preferences.applyLanguage(this, AppSettings.language);
        this.setTitle(R.string.dlgChooseSelectedAP_Caption);
        ScreenMetrics.updateMetrics(this);
        
        getActionBar().setDisplayHomeAsUpEnabled(true);

        listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        if(ScanResults.accessPoints == null)
        {
        	apList = new ArrayList();
        }
        else
        {
        	apList = new ArrayList(ScanResults.accessPoints);
        }
        // Sorting happens before the clear row is added, so that row stays last in every sort mode
        // and direction.
        Collections.sort(apList, ChildSort.apComparator);
        apList.add(new AccessPoint(getString(R.string.dlgChooseSelectedAP_ButtonClear), null));
        setListAdapter(new ApListAdapter(this, this, android.R.layout.simple_list_item_single_choice, apList));
        listView.setOnItemClickListener(itemClickListener);
        
        selectCurrentAp();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retval = super.onOptionsItemSelected(item);
		if(!retval)
		{
			retval = true;
			switch(item.getItemId())
			{
				case android.R.id.home:
					finish();
					break;

				default:
					retval = false;
					break;
			}
		}
		return retval;
	}

	public void onResume()
	{
		super.onResume();
		setRequestedOrientation(AppSettings.requestedOrientation);
	}

}
