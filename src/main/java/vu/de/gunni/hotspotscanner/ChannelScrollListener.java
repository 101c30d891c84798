/*
 * Enables the activity's refresh layout only while the channel list sits at its very top;
 * scroll-state changes are ignored.
 */
package vu.de.gunni.hotspotscanner;

import android.widget.AbsListView;

final class ChannelScrollListener implements AbsListView.OnScrollListener {

	ChannelScrollListener(ChannelRatingFragment fragment) {
		super();
	}

	@Override
	public void onScroll(final AbsListView listView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

		// Top edge of the first shown row; a negative value means that row is partly scrolled off.
		int top = (listView != null && listView.getChildCount() != 0) ? listView.getChildAt(0).getTop() : 0;
		MainActivity activity = (MainActivity) listView.getContext();
		activity.getRefreshLayout().setEnabled(firstVisibleItem == 0 && top >= 0);
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}

}
