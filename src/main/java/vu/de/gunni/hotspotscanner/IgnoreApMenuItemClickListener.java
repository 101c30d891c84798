/*
 * Menu handler that marks one access point's BSSID as ignored, then sorts the refreshed current
 * band list and redraws the activity and the current fragment.
 */
package vu.de.gunni.hotspotscanner;

import android.view.MenuItem;

final class IgnoreApMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
	private MainActivity activity;
	private final AccessPoint accessPoint;

	IgnoreApMenuItemClickListener(final MainActivity a, final AccessPoint ap) {
		this.activity = a;
		this.accessPoint = ap;
	}

	@Override
	public final boolean onMenuItemClick(final MenuItem item) {
		this.activity.updateIgnoredAp(this.accessPoint.bssid, true);
		HotspotBands.sortList(HotspotBands.refreshAndGetCurrentList());
		this.activity.refreshAll();
		MainActivity.getCurrentFragment().refresh(false);
		// Returning true reports the click as handled.
		return true;
	}
}
