/*
 * Settings page that offers the ad-free version and holds static helpers that open store links and
 * test whether a web URL answers. Each link helper accepts an Activity or a Fragment and builds
 * its intent through MarketLinks, passing false for the store link and true for the ad-free one;
 * any other object is ignored. The page wires its ad-free entry to openAdFreeLink and records
 * itself as the last settings page on resume.
 */
package vu.de.gunni.hotspotscanner;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import vu.de.gunni.hotspotscanner.free.R;

public class PreferenceFragmentAdvertisement extends PreferenceFragment implements Preference.OnPreferenceClickListener {

	private Preference adFreeVersionPref;
	
	public static void openStoreLink(Object contextOwner) {
		if (contextOwner instanceof Activity) {
			((Activity) contextOwner).startActivity(MarketLinks.getMarketIntent((Activity) contextOwner, false));
		} else if (contextOwner instanceof Fragment) {
			((Fragment) contextOwner).startActivity(MarketLinks.getMarketIntent(((Fragment) contextOwner).getActivity(), false));
		}
	}
	
	/**
	 * Sends a blocking HEAD request without following redirects, so only a direct 200 counts as
	 * reachable; a 3xx reply or any IOException yields false. Because it blocks on the network, it
	 * must not run on the main thread.
	 */
	public static boolean isUrlReachable() {
		boolean result = false;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(MarketLinks.getWebUrl(true)).openConnection();
			connection.setInstanceFollowRedirects(false);
			connection.setRequestMethod("HEAD");
			result = (connection.getResponseCode() == HttpURLConnection.HTTP_OK);
		} catch (IOException e) {
		}
		return result;
	}
	
	public static void openAdFreeLink(Object contextOwner) {
		if (contextOwner instanceof Activity) {
			((Activity) contextOwner).startActivity(MarketLinks.getMarketIntent((Activity) contextOwner, true));
		} else if (contextOwner instanceof Fragment) {
			((Fragment) contextOwner).startActivity(MarketLinks.getMarketIntent(((Fragment) contextOwner).getActivity(), true));
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_advertisement);
		adFreeVersionPref = findPreference("prefAdFreeVersion");
		// The entry may be absent from the XML, so the listener is attached only when it is found.
		if (adFreeVersionPref != null) {
			adFreeVersionPref.setOnPreferenceClickListener(this);
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		openAdFreeLink(this);
		// Returning true marks the click as handled.
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Preferences.onResume reads this class name to reopen this page.
		AppSettings.lastPreferenceFragment = this.getClass().getName();
	}
	
}
