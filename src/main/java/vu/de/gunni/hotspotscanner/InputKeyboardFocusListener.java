package vu.de.gunni.hotspotscanner;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps the soft keyboard shown while the dialog's input field has focus. Losing focus changes
 * nothing.
 */
final class InputKeyboardFocusListener implements View.OnFocusChangeListener
{
	InputKeyboardFocusListener(MainActivity activity, final AlertDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
		if (hasFocus) {
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	private final AlertDialog dialog;
}
