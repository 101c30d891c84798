/*
 * Menu action that adds one entry to the shared selection, creating the list if needed, and
 * redraws the time graph in FragmentRegistry slot 4.
 */
package vu.de.gunni.hotspotscanner;

import android.view.MenuItem;

import java.util.ArrayList;

final class SelectItemListener implements MenuItem.OnMenuItemClickListener
{
	SelectItemListener(final MainActivity activity, final CountedScanResult entry)
	{
		this.entry = entry;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		if ( ScanHistory.selectedItems == null ) {
			ScanHistory.selectedItems = new ArrayList<CountedScanResult>();
		}
		// The entry is appended without checking whether it is already selected, so a second click
		// adds it to the list again.
		ScanHistory.selectedItems.add(entry);
		((TimeGraphFragment)FragmentRegistry.fragments[4]).refresh(false);
		return true;
	}

	private final CountedScanResult entry;
}
