/*
 * Toggles the about dialog between the about group and the license pane each time the license
 * button is clicked.
 */
package vu.de.gunni.hotspotscanner;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import vu.de.gunni.hotspotscanner.free.R;

final class LicensesToggleListener implements View.OnClickListener 
{
    LicensesToggleListener(AboutDialogShowListener showListener, final Button policyButton, final View policyView, final View licensesView, final AlertDialog dialog, final Button licensesButton, final View aboutGroup) 
    {
        this.policyButton = policyButton;
        this.policyView = policyView;
        this.licensesView = licensesView;
        this.dialog = dialog;
        this.licensesButton = licensesButton;
        this.aboutGroup = aboutGroup;
    }

    @Override
    public final void onClick(View view)
    {
        // The policy pane is hidden and its button label reset first, so switching straight from
        // policy to licenses leaves only one pane showing.
        policyButton.setText(R.string.dlgAbout_ButtonPolicy);
        policyView.setVisibility(View.GONE);
        // The choice is based only on whether the license pane is visible right now. A hidden pane
        // means show licenses, and a visible one means go back to about.
        boolean showLicenses = (licensesView.getVisibility() != View.VISIBLE);
        dialog.setTitle(showLicenses ? R.string.dlgAbout_ButtonLicenses : R.string.dlgAbout_CaptionAbout);
        // The button label names the pane it will switch to, so while licenses are showing it
        // reads as the about caption.
        licensesButton.setText(showLicenses ? R.string.dlgAbout_CaptionAbout : R.string.dlgAbout_ButtonLicenses);
        aboutGroup.setVisibility(showLicenses ? View.GONE : View.VISIBLE);
        licensesView.setVisibility(showLicenses ? View.VISIBLE : View.GONE);
    }

    private final Button policyButton;
    private final View policyView;
    private final View licensesView;
    private final AlertDialog dialog;
    private final Button licensesButton;
    private final View aboutGroup;
}
