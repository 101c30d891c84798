/*
 * Handles uncaught exceptions. It builds a text crash report with the device model, OS release,
 * app version and stack trace, then starts ErrorReportActivity in a new task with the report as an
 * extra and ends the process. A RuntimeException caused by a SecurityException gets no report. The
 * activity then finds no extra and shows an airplane-mode dialog instead, with a settings button
 * only when some activity can open airplane-mode settings. Dialog buttons and cancels go to
 * separate listener classes that receive the activity.
 */
package vu.de.gunni.hotspotscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * Intercept uncaught exceptions and compose a bug report.
 */

public final class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
  /**
   * Reads package info and starts the report activity.
   */
  private Context context;

  public UncaughtExceptionHandler(Context context)
  {
    this.context = context;
  }

  /**
   * Writes each byte as hex without zero padding, so 0x0a becomes "a". The 0xff mask stops sign
   * extension: byte -1 gives "ff", not "ffffffff".
   */
  private static StringBuilder appendHex(byte[] digest, StringBuilder builder)
  {
    for (byte b : digest)
    {
      builder.append(Integer.toHexString(b & 0xff));
    }
    return builder;
  }

  @Override
  public final void uncaughtException(final Thread thread, final Throwable ex)
  {
    /**
     * Intent to recover gracefully after catching an exception.
     */
    Intent restartIntent = new Intent(context, ErrorReportActivity.class);
    // Only a RuntimeException whose cause is a SecurityException skips the report; any other
    // throwable gets one.
    if (!((ex != null) && (ex instanceof RuntimeException) && (ex.getCause() != null) && (ex.getCause() instanceof SecurityException)))
    {
      final String AppName = "WiFi Test";
      String strReport = "";
      String Model = Build.MODEL;
      String Release = Build.VERSION.RELEASE;
      PackageManager pm = context.getPackageManager();
      String version = "";
      int versionCode = 0;
      // If the package lookup fails, the report shows an empty version and code 0.
      try
      {
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        version = pi.versionName;
        versionCode = pi.versionCode;
        try
        {
          StringBuilder builder = new StringBuilder();
          int index = 0;
          for (; index < pi.signatures.length; index++)
          {
            Signature signature = pi.signatures[index];
            appendHex(MessageDigest.getInstance("MD5").digest(signature.toByteArray()), builder).append(";");
          }
          if (index > 0)
          {
            // the signature is built but not included in the report
            builder.toString();
          }
        }
        catch (NoSuchAlgorithmException e)
        {
        }
      }
      catch (PackageManager.NameNotFoundException e)
      {
      }

      ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
      PrintStream ps = new PrintStream(baos);
      // The report starts with "model|release", then "name version (code)", then the stack trace.
      ps.append(String.format("%s|%s\n", Model, Release));
      ps.append(String.format("%s %s (%d) %s\n", AppName, version, versionCode, ""));
      ex.printStackTrace(ps);
      ps.close();
      strReport = baos.toString();
      Log.e(AppName, strReport);
      restartIntent.putExtra("EXTRA_ERROR_MESSAGE", strReport);
    }
    // The new-task flag is required to start an activity from a context that may not be an
    // activity.
    restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(restartIntent);
    // Ends the crashed process with status -1 once the report activity has been requested.
    System.exit(-1);
  }

  public static class ErrorReportActivity extends Activity
  {
    public void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);

      String errorMessage = getIntent().getStringExtra("EXTRA_ERROR_MESSAGE");
      DialogInterface.OnCancelListener cancelListener = new ErrorReportBackListener(this);
      // A null extra means the report step was skipped, which selects the airplane-mode dialog.
      if (errorMessage != null)
      {
        // Cancel and report share one listener, which receives the report text.
        final DialogInterface.OnClickListener emailListener = new ErrorReportEmailListener(this, errorMessage);
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.dlgUncaughtException_Caption)
            .setMessage(getString(R.string.dlgUncaughtException_Message, new Object[] { getString(R.string.strLauncherLabel) })).setOnCancelListener(cancelListener)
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
        Intent settingsIntent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        List activities = getPackageManager().queryIntentActivities(settingsIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // The settings button is added only when at least one activity resolves the airplane-mode
        // settings intent.
        if (activities.size() > 0)
          builder.setNegativeButton(R.string.dlgAirplaneMode_ButtonSettings, new ErrorReportRestartListener(this, settingsIntent));
        builder.create().show();
      }
    }

    public void onResume()
    {
      super.onResume();

      // Reapplies the orientation from the app settings each time the activity resumes.
      setRequestedOrientation(AppSettings.requestedOrientation);
    }
  }
}
