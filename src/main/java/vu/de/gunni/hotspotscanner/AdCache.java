package vu.de.gunni.hotspotscanner;

import android.view.View;

/**
 * The preloaded ads waiting to be shown: an interstitial and a banner.
 */
final class AdCache
{
	static Object	pendingInterstitial	= null;
	static View		pendingBanner	= null;
}
