/*
 * Toggles the about dialog between the about group and the policy pane each time the policy button
 * is clicked.
 */
package vu.de.gunni.hotspotscanner;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import vu.de.gunni.hotspotscanner.free.R;

final class PolicyToggleListener implements View.OnClickListener 
{
    PolicyToggleListener(AboutDialogShowListener showListener, final Button licensesButton, final View licensesView, final View policyView, final AlertDialog dialog, final Button policyButton, final View aboutGroup) 
    {
        this.licensesButton = licensesButton;
        this.licensesView = licensesView;
        this.policyView = policyView;
        this.dialog = dialog;
        this.policyButton = policyButton;
        this.aboutGroup = aboutGroup;
    }

    @Override
    public final void onClick(View view)
    {
        // The license pane is hidden and its button label reset first, so switching straight from
        // licenses to policy leaves only one pane showing.
        licensesButton.setText(R.string.dlgAbout_ButtonLicenses);
        licensesView.setVisibility(View.GONE);
        // The choice is based only on whether the policy pane is visible right now. A hidden pane
        // means show the policy, and a visible one means return to about.
        boolean showPolicy = (policyView.getVisibility() != View.VISIBLE);
        dialog.setTitle(showPolicy ? R.string.dlgAbout_ButtonPolicy : R.string.dlgAbout_CaptionAbout);
        // The button label names the pane it will switch to, so while the policy is showing it
        // reads as the about caption.
        policyButton.setText(showPolicy ? R.string.dlgAbout_CaptionAbout : R.string.dlgAbout_ButtonPolicy);
        aboutGroup.setVisibility(showPolicy ? View.GONE : View.VISIBLE);
        policyView.setVisibility(showPolicy ? View.VISIBLE : View.GONE);
    }

    private final Button licensesButton;
    private final View licensesView;
    private final View policyView;
    private final AlertDialog dialog;
    private final Button policyButton;
    private final View aboutGroup;
}
