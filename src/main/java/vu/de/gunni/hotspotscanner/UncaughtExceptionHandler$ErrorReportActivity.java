package vu.de.gunni.hotspotscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import vu.de.gunni.hotspotscanner.free.R;

public class UncaughtExceptionHandler$ErrorReportActivity extends Activity
{
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The extra is missing only when the handler skipped the report, so null means the
    // airplane-mode case.
    String errorMessage = getIntent().getStringExtra("EXTRA_ERROR_MESSAGE");
    DialogInterface.OnCancelListener restartListener = new ErrorReportBackListener(this);
    if (errorMessage != null)
    {
      // Cancel and Report share one listener, which tells them apart by button.
      final DialogInterface.OnClickListener emailListener = new ErrorReportEmailListener(this, errorMessage);
      new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.dlgUncaughtException_Caption)
          .setMessage(getString(R.string.dlgUncaughtException_Message, new Object[] { getString(R.string.strLauncherLabel) })).setOnCancelListener(restartListener)
          .setNegativeButton(android.R.string.cancel, emailListener).setPositiveButton(R.string.dlgUncaughtException_ButtonReport, emailListener).show();
    }
    else
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder
          .setTitle(R.string.dlgAirplaneMode_Caption)
          .setMessage(R.string.dlgAirplaneMode_Message)
          .setOnCancelListener(new ErrorReportCancelListener(this))
          .setPositiveButton(android.R.string.ok, new ErrorReportDismissListener(this));
      Intent settingsIntent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
      // The settings button is added only when some activity can handle the intent, so a device
      // without that screen shows just OK.
      List activities = getPackageManager().queryIntentActivities(settingsIntent, 65536);
      if (activities.size() > 0)
        builder.setNegativeButton(R.string.dlgAirplaneMode_ButtonSettings, new ErrorReportRestartListener(this, settingsIntent));
      builder.create().show();
    }
  }

  public void onResume()
  {
    super.onResume();

    // The activity follows the app-wide orientation setting each time it resumes.
    setRequestedOrientation(Settings2.requestedOrientation);
  }
}
