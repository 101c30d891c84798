/*
 * Prepares the about dialog each time it is shown. It sizes the license text to the dialog width
 * and gives the license and policy panes the about group's height. It then shows only the about
 * group and wires the neutral and positive buttons to two listeners that switch between the three
 * panes.
 */
package vu.de.gunni.hotspotscanner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import vu.de.gunni.hotspotscanner.free.R;

final class AboutDialogShowListener implements DialogInterface.OnShowListener
{
    AboutDialogShowListener(MainActivity activity, final AlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface di)
    {
        // scale the license text to the dialog width
        TextView licensesText = (TextView)dialog.findViewById(R.id.dlgAbout_TextViewLicenses);
        // The text is 9sp when the text view is 300dp wide and grows linearly with width. For
        // example, at density 2 and 600px width, 9*600/(2*300) gives 9sp, and at 900px it gives
        // 13.5sp.
        licensesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (9f * licensesText.getWidth() / (ScreenMetrics.density*300f)));
        final Button buttonLicense = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        final Button buttonPolicy = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // collect relevant text containers
        final View textScrollLicenses = dialog.findViewById(R.id.dlgAbout_ScrollViewLicenses);
        final View textScrollPolicy = dialog.findViewById(R.id.dlgAbout_ScrollViewPolicy);
        final View textGroupAbout = dialog.findViewById(R.id.dlgAbout_GroupAbout);
        // minimum size needed
        textScrollLicenses.setMinimumHeight(textGroupAbout.getHeight());
        textScrollPolicy.setMinimumHeight(textGroupAbout.getHeight());
        // initial state
        dialog.setTitle(R.string.dlgAbout_CaptionAbout);
        buttonLicense.setText(R.string.dlgAbout_ButtonLicenses);
        buttonPolicy.setText(R.string.dlgAbout_ButtonPolicy);
        textGroupAbout.setVisibility(View.VISIBLE);
        textScrollLicenses.setVisibility(View.GONE);
        textScrollPolicy.setVisibility(View.GONE);
        // toggle alternating texts on clicks
        buttonLicense.setOnClickListener(new LicensesToggleListener(this, buttonPolicy, textScrollPolicy, textScrollLicenses, dialog, buttonLicense, textGroupAbout));
        buttonPolicy.setOnClickListener(new PolicyToggleListener(this, buttonLicense, textScrollLicenses, textScrollPolicy, dialog, buttonPolicy, textGroupAbout));
    }

    private final AlertDialog dialog;
}
