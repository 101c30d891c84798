package vu.de.gunni.hotspotscanner;

import android.view.View;

/**
 * A click opens the access point chooser.
 */
final class RefreshClickListener implements View.OnClickListener
{
    RefreshClickListener(MainActivity activity)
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
