package vu.de.gunni.hotspotscanner;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

/**
 * When the watched view gains focus, sets the dialog window's soft input mode so the keyboard
 * stays visible. Losing focus changes nothing.
 */
final class DialogKeyboardFocusListener implements View.OnFocusChangeListener
{
	DialogKeyboardFocusListener(MainActivity activity, final AlertDialog dialog)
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
