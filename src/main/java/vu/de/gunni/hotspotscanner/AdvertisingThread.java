/*
 * Stores the result of PreferenceFragmentAdvertisement.isUrlReachable in BuildFlags.urlReachable,
 * running the check on this thread instead of the caller's.
 */
package vu.de.gunni.hotspotscanner;

final class AdvertisingThread extends Thread
{
	@Override
	public final void run()
	{
		BuildFlags.urlReachable = PreferenceFragmentAdvertisement.isUrlReachable();
	}
}
