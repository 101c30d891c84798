/*
 * Dialog button handler that sets the shared ScanHistory selection to null and then redraws the
 * time graph passed in, so it shows no selection.
 */
package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;

final class CancelSelectionListener implements DialogInterface.OnClickListener 
{
    CancelSelectionListener(MainActivity activity, final TimeGraphFragment timeGraph)
    {
        this.timeGraph = timeGraph;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ScanHistory.selectedItems = null;
        timeGraph.refresh(false);
    }

    private final TimeGraphFragment timeGraph;
}
