/*
 * Lets the user choose which 2.4 GHz channels count as available. ChannelPreference gets the
 * band-0 channel list, a regions array, the value 2 and the current mask. When OK is pressed, the
 * new mask goes into AppSettings, the derived channel list is rebuilt, the mask is saved as a long
 * and a refresh is requested.
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import vu.de.gunni.hotspotscanner.free.R;

public class AvailableChannels2400MHzPreference extends ChannelPreference
{
    public AvailableChannels2400MHzPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs, WifiChannel.bandChannels(0), R.array.dlgPreferences_Band2400MHzRegions, 2, AppSettings.channels2400MHz);
    }

    public AvailableChannels2400MHzPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle, WifiChannel.bandChannels(0), R.array.dlgPreferences_Band2400MHzRegions, 2, AppSettings.channels2400MHz);
    }

    public void onClick(DialogInterface dialog, int which)
    {
        super.onClick(dialog, which);
        if(which == DialogInterface.BUTTON_POSITIVE)
        {
            AppSettings.channels2400MHz = selectedMask;
            // channelList2400 is derived from the mask, so it must be rebuilt whenever the mask
            // changes.
            AppSettings.channelList2400 = WifiChannel.channelsFromMask(0, AppSettings.channels2400MHz);
            AppSettings.preferences.edit().putLong("prefAvailableChannels2400MHz", AppSettings.channels2400MHz).commit();
            AppSettings.requestRefresh();
        }
    }
}
