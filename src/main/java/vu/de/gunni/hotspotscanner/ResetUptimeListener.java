/*
 * Dialog button handler that sets the stored prefUptime preference back to 0.
 */
package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;

final class ResetUptimeListener implements DialogInterface.OnClickListener
{
	ResetUptimeListener(MainActivity activity)
	{
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// commit() writes synchronously on the calling thread, so the reset is stored before the
		// click handler returns.
		AppSettings.preferences
			.edit()
			.putLong("prefUptime", 0L)
			.commit();
	}
}
