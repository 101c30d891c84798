/*
 * Lets the user choose which 5 GHz channels count as available. ChannelPreference gets the band-1
 * channel list, a regions array, the value 1 and the current mask. When OK is pressed, the mask is
 * copied into AppSettings and the band-1 channel list is recomputed from it. The mask is then
 * committed under its own key and a refresh is requested.
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import vu.de.gunni.hotspotscanner.free.R;

public class AvailableChannels5000MHzPreference extends ChannelPreference
{
    public AvailableChannels5000MHzPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs, WifiChannel.bandChannels(1), R.array.dlgPreferences_Band5000MHzRegions, 1, AppSettings.channels5000MHz);
    }

    public AvailableChannels5000MHzPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle, WifiChannel.bandChannels(1), R.array.dlgPreferences_Band5000MHzRegions, 1, AppSettings.channels5000MHz);
    }

    public void onClick(DialogInterface dialog, int which)
    {
        super.onClick(dialog, which);
        if(which == DialogInterface.BUTTON_POSITIVE)
        {
            AppSettings.channels5000MHz = selectedMask;
            AppSettings.channelList5000 = WifiChannel.channelsFromMask(1, AppSettings.channels5000MHz);
            AppSettings.preferences.edit().putLong("prefAvailableChannels5000MHz", AppSettings.channels5000MHz).commit();
            AppSettings.requestRefresh();
        }
    }
}
