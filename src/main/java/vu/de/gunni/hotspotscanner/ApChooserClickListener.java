/*
 * Forwards a click on its view to the openApChooser method of the activity it was built with, and
 * keeps no other state.
 */
package vu.de.gunni.hotspotscanner;

import android.view.View;

/**
 * A click opens the access point chooser.
 */
final class ApChooserClickListener implements View.OnClickListener
{
    ApChooserClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.openApChooser();
    }

    private MainActivity activity;
}
