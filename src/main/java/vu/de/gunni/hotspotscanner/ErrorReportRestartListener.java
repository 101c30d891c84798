/*
 * On any button of the error dialog, starts the intent supplied at construction and then finishes
 * the report activity, so the launched screen takes the report screen's place.
 */
package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;
import android.content.Intent;

final class ErrorReportRestartListener
  implements DialogInterface.OnClickListener
{
  private UncaughtExceptionHandler.ErrorReportActivity activity;
  private final Intent intent;
  
  ErrorReportRestartListener(UncaughtExceptionHandler.ErrorReportActivity activity, Intent intent)
  {
    this.activity = activity;
    this.intent = intent;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.startActivity(this.intent);
    this.activity.finish();
  }
}
