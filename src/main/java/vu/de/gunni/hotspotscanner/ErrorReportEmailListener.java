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
    // -1 is the positive button; any other button closes the activity.
    case -1: 
      // Addressed mail with the report as body, started in a new task.
      Intent intent = new Intent("android.intent.action.SEND").putExtra("android.intent.extra.EMAIL", new String[] { this.activity.getString(R.string.strEMail) }).putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.strBugReport, new Object[] { this.activity.getString(R.string.strLauncherLabel) })).putExtra("android.intent.extra.TEXT", this.reportText).setType("message/rfc822").setFlags(268435456);
      try
      {
        this.activity.startActivity(intent);
      }
      catch (ActivityNotFoundException e)
      {
        // With no mail app installed, the error shows as a long toast and the activity stays open.
        Toast.makeText(this.activity, e.toString(), 1).show();
      }
      break;
    default: 
      this.activity.finish();
      break;
    }
  }
}
