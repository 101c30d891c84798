/*
 * Enables the activity's refresh layout only while the list is at its very top: first item visible
 * and its top not above the list edge. A list with no child views counts as at the top.
 */
package vu.de.gunni.hotspotscanner;

import android.widget.AbsListView;

final class ScrollTopEnableListener implements AbsListView.OnScrollListener {
	ScrollTopEnableListener(final ScanListFragment f) {
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		final int top = view != null && view.getChildCount() != 0 ? view.getChildAt(0)
				.getTop() : 0;
		((MainActivity) view.getContext()).getRefreshLayout().setEnabled(
				firstVisibleItem == 0 && top >= 0);
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}
}
