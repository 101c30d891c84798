package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the time graph selection from the checked rows. Checked positions must line up with
 * indexes in entries.
 */
final class ConfirmSelectionListener implements DialogInterface.OnClickListener 
{
    ConfirmSelectionListener(MainActivity activity, final ListView listView, final List<CountedScanResult> data, final TimeGraphFragment listDialog)
    {
        this.listView = listView;
        this.entries = data;
        this.listDialog = listDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The selection stays null when nothing is checked, so no selection is never an empty
        // list.
        ScanHistory.selectedItems = null;
        final SparseBooleanArray selected = listView.getCheckedItemPositions();
        // getCheckedItemPositions returns null when the list has no choice mode.
        if (selected != null) {
            for (int i=0; i<listView.getCount(); ++i) {
                if (selected.get(i)) {
                    if (ScanHistory.selectedItems == null) {
                        ScanHistory.selectedItems = new ArrayList<CountedScanResult>();
                    }
                    ScanHistory.selectedItems.add(entries.get(i));
                }
            }
        }
        listDialog.refresh(false);
    }

    private final ListView listView;
    private final List<CountedScanResult> entries;
    private final TimeGraphFragment listDialog;
}
