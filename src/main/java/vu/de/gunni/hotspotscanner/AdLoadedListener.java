package vu.de.gunni.hotspotscanner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Marks a banner as ready: addAds shows a pending banner only once its tag is this very
 * "loaded" string.
 */
final class AdLoadedListener extends AdListener
{
	private final AdView adView;

	AdLoadedListener(final AdView adView)
	{
		this.adView = adView;
	}

	@Override
	public void onAdLoaded()
	{
		adView.setTag("loaded");
	}
}
