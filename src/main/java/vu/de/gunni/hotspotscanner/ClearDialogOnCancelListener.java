package vu.de.gunni.hotspotscanner;

import android.content.DialogInterface;

final class ClearDialogOnCancelListener implements DialogInterface.OnCancelListener
{
	ClearDialogOnCancelListener(MainActivity activity)
	{
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		// Drops the adapter of the colour list dialog that was just cancelled.
		DebugState.adapter = null;
	}
}
