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
		// Clicking the current tag target again, or a view without a tag, resets the tag. Any
		// other entry becomes the new target.
		if ( current != null && !MainActivity.matchesSsidBssid(current, AppSettings.myApSsid, AppSettings.myApBssid) ) {
			// set tag text to the entry last clicked
			activity.setMyAp(current.ssid, current.bssid);
		}
		else {
			// reset to default
			activity.setMyAp(null, null);
		}
	}
	
	private MainActivity activity;
}
