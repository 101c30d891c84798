/*
 * Click listener for the error report dialog that finishes the report activity whichever button
 * was pressed, since the which argument is not examined.
 */
package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;

final class ErrorReportDismissListener
  implements DialogInterface.OnClickListener
{
  private UncaughtExceptionHandler.ErrorReportActivity activity;
  
  ErrorReportDismissListener(UncaughtExceptionHandler.ErrorReportActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.finish();
  }
}
