/*
 * Handles the error report dialog's buttons: the positive button opens an email composer with the
 * report text as body, and any other button finishes the report activity.
 */
package vu.de.gunni.hotspotscanner;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import vu.de.gunni.hotspotscanner.free.R;

final class ErrorReportEmailListener
  implements DialogInterface.OnClickListener
{
  private UncaughtExceptionHandler.ErrorReportActivity activity;
  private String reportText;
  
  public ErrorReportEmailListener(UncaughtExceptionHandler.ErrorReportActivity activity, String reportText)
  {
    this.activity = activity;
    this.reportText = reportText;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    switch (which)
    {
    case DialogInterface.BUTTON_POSITIVE: 
      // The message/rfc822 type asks for email apps, the subject is the bug-report string
      // formatted with the launcher label, and NEW_TASK lets the composer start from this context.
      Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_EMAIL, new String[] { this.activity.getString(R.string.strEMail) }).putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.strBugReport, new Object[] { this.activity.getString(R.string.strLauncherLabel) })).putExtra(Intent.EXTRA_TEXT, this.reportText).setType("message/rfc822").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try
      {
        this.activity.startActivity(intent);
      }
      catch (ActivityNotFoundException e)
      {
        // When no app can handle the intent, the exception text is shown as a toast and the report
        // activity stays open.
        Toast.makeText(this.activity, e.toString(), Toast.LENGTH_LONG).show();
      }
      break;
    default: 
      this.activity.finish();
      break;
    }
  }
}
