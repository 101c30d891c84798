package vu.de.gunni.hotspotscanner;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * As wired in AboutDialogShowListener, licensesButton holds the policy button and policyButton
 * holds the licenses button.
 */
final class LicensesToggleListener implements View.OnClickListener 
{
    LicensesToggleListener(AboutDialogShowListener thiz, final Button licensesButton, final View policyView, final View licensesView, final AlertDialog dialog, final Button policyButton, final View aboutGroup) 
    {
        this.licensesButton = licensesButton;
        this.policyView = policyView;
        this.licensesView = licensesView;
        this.dialog = dialog;
        this.policyButton = policyButton;
        this.aboutGroup = aboutGroup;
    }

    @Override
    public final void onClick(View view)
    {
        licensesButton.setText(R.string.dlgAbout_ButtonPolicy);
        // The policy page is hidden first, so the two pages never show together.
        policyView.setVisibility(View.GONE);
        // The check runs after the policy page is hidden. The licenses page toggles, and the about
        // text shows whenever the licenses page does not.
        boolean licenseViews = (licensesView.getVisibility() != View.VISIBLE);
        dialog.setTitle(licenseViews ? R.string.dlgAbout_ButtonLicenses : R.string.dlgAbout_CaptionAbout);
        policyButton.setText(licenseViews ? R.string.dlgAbout_CaptionAbout : R.string.dlgAbout_ButtonLicenses);
        aboutGroup.setVisibility(licenseViews ? View.GONE : View.VISIBLE);
        licensesView.setVisibility(licenseViews ? View.VISIBLE : View.GONE);
    }

    private final Button licensesButton;
    private final View policyView;
    private final View licensesView;
    private final AlertDialog dialog;
    private final Button policyButton;
    private final View aboutGroup;
}
