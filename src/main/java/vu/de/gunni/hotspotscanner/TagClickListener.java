package vu.de.gunni.hotspotscanner;

import android.view.View;

final class TagClickListener implements View.OnClickListener 
{
	TagClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		final CountedScanResult current = (CountedScanResult)view.getTag();
		// Clicking my network again, or a view without a network, clears my network. Any
		// other entry becomes my network.
		if ( current != null && !MainActivity.matchesSsidBssid(current, AppSettings.myApSsid, AppSettings.myApBssid) ) {
			// the entry last clicked becomes my network
			activity.setMyAp(current.ssid, current.bssid);
		}
		else {
			// no network is mine
			activity.setMyAp(null, null);
		}
	}
	
	private MainActivity activity;
}
