/*
 * Exports the current access point list as a CSV snapshot under a name typed into the dialog, then
 * reports the result in a toast or an error.
 */
package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

import vu.de.gunni.hotspotscanner.free.R;

final class SaveSnapshotListener implements DialogInterface.OnClickListener 
{
    SaveSnapshotListener(MainActivity activity, final EditText nameInput)
    {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String fileName = nameInput.getText().toString().trim();
        // The list is read at click time, so the snapshot holds the latest scan results rather
        // than those present when the dialog opened.
        AccessPointList list= ScanResults.accessPoints;
        // An empty or blank field falls back to the hint text as the file name.
        if ( fileName.length() == 0 ) {
            fileName = (String)nameInput.getHint();
        }
        try {
            final String savedName = SnapshotDialog.exportCsv(activity, fileName, list);
            // SnapshotDialog.exportCsv returns the name it actually used. When that differs from
            // the requested one, the toast shows the real name.
            if ( savedName.equals(fileName) ) {
                Toast.makeText(activity, R.string.strSaved, Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(activity, activity.getString(R.string.strSavedAs, savedName), Toast.LENGTH_LONG).show();
            }
        }
        catch (IOException ioe) {
            MainActivity.showError(activity, ioe, activity.getString(R.string.strSaveFailure));
        }
        catch (RuntimeException rte) {
            MainActivity.showError(activity, rte, activity.getString(R.string.strSaveFailure));
        }
    }

    private final EditText nameInput;
    private MainActivity activity;
}
