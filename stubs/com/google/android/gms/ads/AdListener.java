package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: the callback an ad reports to. No ad server exists
 * on this host, so no ad ever loads and the callback is never called.
 */
public abstract class AdListener
{
	/** Called when an ad has loaded. */
	public void onAdLoaded()
	{
	}
}
