/*
 * Menu action that makes one entry the whole shared selection and redraws the time graph in
 * FragmentRegistry slot 4.
 */
package vu.de.gunni.hotspotscanner;

import android.view.MenuItem;

import java.util.ArrayList;

final class ReplaceSelectionListener implements MenuItem.OnMenuItemClickListener
{
	ReplaceSelectionListener(final MainActivity activity, final CountedScanResult entry)
	{
		this.entry = entry;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		// An existing list is cleared and reused instead of replaced, so any other code holding
		// that same list object sees the change.
		if ( ScanHistory.selectedItems == null ) {
			ScanHistory.selectedItems = new ArrayList<CountedScanResult>();
		}
		else {
			ScanHistory.selectedItems.clear();
		}
		ScanHistory.selectedItems.add(entry);
		((TimeGraphFragment)FragmentRegistry.fragments[4]).refresh(false);
		return true;
	}

	private final CountedScanResult entry;
}
