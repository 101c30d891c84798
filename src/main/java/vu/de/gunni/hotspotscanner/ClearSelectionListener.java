/*
 * Menu action that clears the shared selection and redraws the time graph kept in FragmentRegistry
 * slot 4. It always reports the click as consumed.
 */
package vu.de.gunni.hotspotscanner;

import android.view.MenuItem;

final class ClearSelectionListener implements MenuItem.OnMenuItemClickListener
{
	ClearSelectionListener(final MainActivity activity)
	{
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		ScanHistory.selectedItems = null;
		((TimeGraphFragment)FragmentRegistry.fragments[4]).refresh(false);
		return true;
	}
}
