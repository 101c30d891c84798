/*
 * Cancel listener for the error report dialog that ends the report activity as soon as the dialog
 * is cancelled, ignoring which dialog it was.
 */
package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;

final class ErrorReportCancelListener
  implements DialogInterface.OnCancelListener
{
  private UncaughtExceptionHandler.ErrorReportActivity activity;
  
  ErrorReportCancelListener(UncaughtExceptionHandler.ErrorReportActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.activity.finish();
  }
}
