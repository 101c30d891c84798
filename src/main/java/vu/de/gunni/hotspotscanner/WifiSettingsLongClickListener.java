/*
 * Opens the system WiFi network picker on a long press and shows the exception text in a toast if
 * no activity handles it.
 */
package vu.de.gunni.hotspotscanner;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Toast;

final class WifiSettingsLongClickListener implements View.OnLongClickListener 
{
    WifiSettingsLongClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        try {
            activity.startActivity( new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK) );
        }
        catch (ActivityNotFoundException anfe) {
            Toast.makeText(activity, anfe.toString(), Toast.LENGTH_LONG).show();
        }
        // Always reports the long press as consumed, even when the picker could not be opened.
        return true;
    }

    private MainActivity activity;
}
