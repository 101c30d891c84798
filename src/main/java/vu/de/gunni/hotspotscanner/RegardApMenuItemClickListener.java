/*
 * Menu action that stops ignoring an access point and then refreshes the display.
 */
package vu.de.gunni.hotspotscanner;

import android.view.MenuItem;

final class RegardApMenuItemClickListener implements MenuItem.OnMenuItemClickListener
{
	RegardApMenuItemClickListener(final MainActivity activity, final AccessPoint entry)
	{
		this.activity = activity;
		this.entry = entry;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		// The ignored flag is cleared before the list is rebuilt and sorted, so the access point
		// is back in the refreshed list before any views redraw.
		activity.updateIgnoredAp(entry.bssid, false);
		HotspotBands.sortList(HotspotBands.refreshAndGetCurrentList());
		activity.refreshAll();
		MainActivity.getCurrentFragment().refresh(false);
		return true;
	}

	private final AccessPoint entry;
	private MainActivity activity;
}
