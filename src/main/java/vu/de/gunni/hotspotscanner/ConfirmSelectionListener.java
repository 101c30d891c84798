/*
 * Rebuilds the shared selection from a multi-choice list when the dialog is confirmed, then
 * redraws the time graph.
 */
package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

final class ConfirmSelectionListener implements DialogInterface.OnClickListener 
{
    ConfirmSelectionListener(MainActivity activity, final ListView listView, final List<CountedScanResult> entries, final TimeGraphFragment timeGraph)
    {
        this.listView = listView;
        this.entries = entries;
        this.timeGraph = timeGraph;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The selection is rebuilt from scratch rather than merged, and it stays null if no row is
        // checked, so an empty selection is null, never an empty list.
        ScanHistory.selectedItems = null;
        final SparseBooleanArray selected = listView.getCheckedItemPositions();
        if (selected != null) {
            // Position i in the list view is used as an index into entries, so entries must be in
            // the same order as the list rows. For example, rows 0 and 2 checked gives
            // [entries[0], entries[2]].
            for (int i=0; i<listView.getCount(); ++i) {
                if (selected.get(i)) {
                    if (ScanHistory.selectedItems == null) {
                        ScanHistory.selectedItems = new ArrayList<CountedScanResult>();
                    }
                    ScanHistory.selectedItems.add(entries.get(i));
                }
            }
        }
        timeGraph.refresh(false);
    }

    private final ListView listView;
    private final List<CountedScanResult> entries;
    private final TimeGraphFragment timeGraph;
}
