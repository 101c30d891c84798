package vu.de.gunni.hotspotscanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import vu.de.gunni.hotspotscanner.free.R;
import vu.de.gunni.hotspotscanner.model.ScanData;

/**
 * Lists the access points of the shown scan, one expandable row per network.
 */
public class ScanListFragment extends BaseFragment {

	private AccessPointListAdapter adapter;
	private ExpandableListView listView;

	/**
	 * Rebuilds NetworkList.networks from ScanResults.accessPoints. Unless mergeDuplicates is 2 (a
	 * network is its BSSID), access points of the same SSID form one group: its children are the
	 * access points, and its header is a copy of the first child, with frequency -1 when the
	 * children differ in frequency. A network of one access point has no children.
	 */
	@Override
	public final void refresh(boolean force) {
		final boolean byName = AppSettings.mergeDuplicates != 2;
		final HashMap<String, ScanData> groups = new HashMap<String, ScanData>();
		NetworkList.networks.clear();
		for (final AccessPoint ap : ScanResults.accessPoints) {
			ScanData group = byName ? groups.get(ap.ssid) : null;
			if (group == null) {
				group = new ScanData();
				group.accessPoint = ap;
				NetworkList.networks.add(group);
				if (byName)
					groups.put(ap.ssid, group);
			} else {
				if (group.items == null) {
					group.items = new ArrayList();
					group.items.add(group.accessPoint);
				}
				group.items.add(ap);
			}
		}
		for (final Object o : NetworkList.networks) {
			final ScanData group = (ScanData) o;
			if (group.items != null) {
				Collections.sort(group.items, ChildSort.apComparator);
				group.accessPoint = new AccessPoint((AccessPoint) group.items.get(0));
				for (final Object child : group.items) {
					if (((AccessPoint) child).frequency != group.accessPoint.frequency) {
						group.accessPoint.frequency = -1;
						break;
					}
				}
			}
		}
		Collections.sort(NetworkList.networks, new GroupNameComparator(this));
		// The adapter exists only after the first onCreateView.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public final void setKeepScreen(boolean enabled) {
		if (listView != null)
			listView.setKeepScreenOn(enabled);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state)
	{
		// The views are built once and reused on later calls.
		if(rootView == null) {
			rootView = (ViewGroup)inflater.inflate(R.layout.list_ui, parent, false);
			listView = (ExpandableListView)rootView.findViewById(R.id.dlgListUi_ExpandableListView);
			adapter = new AccessPointListAdapter();
			listView.setAdapter(adapter);
			listView.setOnScrollListener(new ScrollTopEnableListener(this));
		}
		refresh(true);
		return rootView;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		menu.findItem(R.id.opt_sort_list).setVisible(true);

		// ListSortOrder.sortBy selects the checked entry: 0 strength, 1 name, 2 channel, 3 openness.
		switch (ListSortOrder.sortBy) {
		case 0:
			menu.findItem(R.id.opt_sort_list_by_strength).setChecked(true);
			break;
		case 1:
			menu.findItem(R.id.opt_sort_list_by_alphabet).setChecked(true);
			break;
		case 2:
			menu.findItem(R.id.opt_sort_list_by_channel).setChecked(true);
			break;
		case 3:
			menu.findItem(R.id.opt_sort_list_by_openness).setChecked(true);
			break;
		default:
			break;
		}
	}
}
