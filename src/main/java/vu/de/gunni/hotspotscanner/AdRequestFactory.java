package vu.de.gunni.hotspotscanner;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the request for loading an ad.
 */
final class AdRequestFactory
{
	static AdRequest buildRequest(final Context context)
	{
		return new AdRequest.Builder().build();
	}
}
