/*
 * Handles a tap in the access point picker: it returns the tapped entry's BSSID and SSID as the
 * activity's OK result and closes the picker.
 */
package vu.de.gunni.hotspotscanner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ApItemClickListener implements AdapterView.OnItemClickListener
{
	private ChooseSelectedAP activity;

	ApItemClickListener(final ChooseSelectedAP activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView adapter, final View view, final int position, final long id)
	{
		final Intent result = new Intent();
		// The row position indexes apList directly, so the rows must be shown in apList order.
		final AccessPoint item = activity.apList.get(position);
		result.putExtra("EXTRA_BSSID", item.bssid);
		result.putExtra("EXTRA_SSID", item.ssid);

		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
