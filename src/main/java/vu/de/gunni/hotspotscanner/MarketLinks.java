package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds links to the application's pages in the Play Store
 */
final class MarketLinks {
	
	/**
	 * Returns a cached intent that opens the application's page, via 'market://' when Play services are available
	 */
	static Intent getMarketIntent(Context context, boolean pro) {
		int index;
		if (pro) {
			index = 1;
		} else {
			index = 0;
		}
		// Index 0 holds the free flavor and 1 the pro flavor. Each intent is built once, so the
		// choice of scheme made on the first call is kept.
		if (intentCache[index] == null) {
			// A result of 0 from the check selects the market: URI. Anything else selects the
			// https page.
			intentCache[index] = new Intent("android.intent.action.VIEW",
					com.google.android.gms.common.GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context) == 0 ? Uri.parse("market://details?id=" + getPackageId(pro))
					: Uri.parse(getWebUrl(pro)));
		}
		return intentCache[index];
	}

	static String getProWebUrl(boolean pro) {
		return getWebUrl(true);
	}

	/**
	 * Construct and return the full HTTPS URL for the application's page with the given flavor in the Play Store
	 */
	static String getWebUrl(boolean pro) {
		return "https://play.google.com/store/apps/details?id=" + getPackageId(pro);
	}

	/**
	 * Construct and return the package id for the application with the given flavor
	 */
	static String getPackageId(boolean pro) {
		// For example, "vu.de.example.hotspotscanner.pro".
		return "vu.de.example.hotspotscanner" + (pro ? ".pro" : ".free");
	}
	
	static Intent[] intentCache = new Intent[2];
	
}
