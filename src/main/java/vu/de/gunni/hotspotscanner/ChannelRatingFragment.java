package vu.de.gunni.hotspotscanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * Lists the channels with their rating.
 */
public class ChannelRatingFragment extends BaseFragment {

	/**
	 * Returns the shared list for the band index itself, with no copy. The index must be valid for
	 * bandLists.
	 */
	public static ArrayList getChannels(int band) {
		return HotspotBands.bandLists[band];
	}

	private ChannelAdapter adapter;
	private ListView listView;
	private AbsListView.OnScrollListener scrollListener = new ChannelScrollListener(this);

	@Override
	public final void refresh(boolean force) {
		// The adapter exists only after the first onCreateView, and rootView is set at the same
		// time. The list is sorted first, so a new sort order shows at once.
		HotspotBands.sortList(getChannels(HotspotBands.currentBand));
		if(rootView != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public final void showContent() {
		super.showContent();
		if (listView != null)
			listView.scrollBy(0, 0);
	}

	@Override
	public final void setKeepScreen(boolean enabled) {
		if (listView != null) {
			listView.setKeepScreenOn(enabled);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state)
	{
		// The views are built once and reused on later calls.
		if(rootView == null) {
			rootView = (ViewGroup)inflater.inflate(R.layout.channel_rating, parent, false);
			listView = (ListView)rootView.findViewById(R.id.dlgChannelRating_ListView);
			adapter = new ChannelAdapter();
			listView.setAdapter(adapter);
			listView.setOnScrollListener(scrollListener);
		}
		refresh(true);
		return rootView;
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);

		menu.findItem(R.id.opt_sort_rating).setVisible(true);

		// RatingSortOrder.sortBy selects the checked entry. 0 checks sort by channel and 1 sort by
		// rating. Other values leave both entries as they are.
		switch (RatingSortOrder.sortBy) {
		case 0:

			menu.findItem(R.id.opt_sort_rating_by_channel).setChecked(true);
			break;

		case 1:
			menu.findItem(R.id.opt_sort_rating_by_rating).setChecked(true);
			break;

		default:
			break;
		}
	}
	
}
