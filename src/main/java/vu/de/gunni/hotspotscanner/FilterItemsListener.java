/*
 * Handles a choice from the filter menu by checking or unchecking every row of the list view at
 * once.
 */
package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;
import android.widget.ListView;

final class FilterItemsListener implements DialogInterface.OnClickListener 
{
    FilterItemsListener(FilterLongClickListener parent, final ListView listView)
    {
        this.listView = listView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        for (int i=0; i<listView.getCount(); ++i) {
            // The first menu item (which == 0) checks all rows, and any other item unchecks all
            // rows.
            listView.setItemChecked(i, which == 0);
        }
    }

    private final ListView listView;
}
