package vu.de.gunni.hotspotscanner;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * As wired in AboutDialogShowListener, policyButton holds the licenses button and licensesButton
 * holds the policy button.
 */
final class PolicyToggleListener implements View.OnClickListener 
{
    PolicyToggleListener(AboutDialogShowListener thiz, final Button policyButton, final View licensesView, final View policyView, final AlertDialog dialog, final Button licensesButton, final View aboutGroup) 
    {
        this.policyButton = policyButton;
        this.licensesView = licensesView;
        this.policyView = policyView;
        this.dialog = dialog;
        this.licensesButton = licensesButton;
        this.aboutGroup = aboutGroup;
    }

    @Override
    public final void onClick(View view)
    {
        policyButton.setText(R.string.dlgAbout_ButtonLicenses);
        // The licenses page is hidden first, so the two pages never show together.
        licensesView.setVisibility(View.GONE);
        // The policy page toggles, and the about text shows whenever the policy page does not.
        boolean policyViews = (policyView.getVisibility() != View.VISIBLE);
        dialog.setTitle(policyViews ? R.string.dlgAbout_ButtonPolicy : R.string.dlgAbout_CaptionAbout);
        licensesButton.setText(policyViews ? R.string.dlgAbout_CaptionAbout : R.string.dlgAbout_ButtonPolicy);
        aboutGroup.setVisibility(policyViews ? View.GONE : View.VISIBLE);
        policyView.setVisibility(policyViews ? View.VISIBLE : View.GONE);
    }

    private final Button policyButton;
    private final View licensesView;
    private final View policyView;
    private final AlertDialog dialog;
    private final Button licensesButton;
    private final View aboutGroup;
}
