package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' AdView: an empty banner view. No ad server exists on this host,
 * so no ad ever loads: loadAd never calls the listener's onAdLoaded, and the settings are not
 * kept.
 */
public class AdView extends View
{
	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize adSize)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
	}

	/** Asks for an ad; there is no ad server, so nothing loads. */
	public void loadAd(AdRequest request)
	{
	}
}
