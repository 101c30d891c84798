/*
 * Reads the debug access point count from a text field into TracingState.debugApCount and then
 * schedules a scan.
 */
package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;
import android.widget.EditText;

final class DebugApCountListener implements DialogInterface.OnClickListener
{
	DebugApCountListener(MainActivity activity, final EditText input)
	{
		this.activity = activity;
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		final String text = input.getText().toString();
		// An empty field resets the count to 0.
		if (text.length() == 0) {
			TracingState.debugApCount = 0;
		}
		else {
			// Values are capped at 100, so "250" becomes 100. Non-numeric text makes
			// Integer.valueOf throw NumberFormatException.
			TracingState.debugApCount = Math.min(100, Integer.valueOf(text));
		}
		activity.scheduleScan(true);
	}

	private final EditText input;
	private MainActivity activity;
}
