package vu.de.gunni.hotspotscanner;

import com.google.android.a.a.LicenseCheckerCallback;

/**
 * Answer of the licence check. A refusal, or a check that could not be made, opens the store page
 * on the UI thread unless the activity is gone; a licensed copy goes on as it is.
 */
final class LicenseCallback implements LicenseCheckerCallback, Runnable
{
	private final MainActivity activity;

	LicenseCallback(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void allow(final int reason)
	{
	}

	@Override
	public void dontAllow(final int reason)
	{
		activity.runOnUiThread(this);
	}

	@Override
	public void applicationError(final int errorCode)
	{
		activity.runOnUiThread(this);
	}

	@Override
	public void run()
	{
		if(!activity.isDestroyed())
			PreferenceFragmentAdvertisement.openStoreLink(activity);
	}
}
