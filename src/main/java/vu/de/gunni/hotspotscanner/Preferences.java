/*
 * Settings activity that builds its headers from XML, adding the advertisement header only for the
 * free build with ads enabled, and offers a reset entry in its menu. Its static helpers apply a
 * language to a context's resources and install a color palette; AppSettings.loadSettings calls
 * both. On resume it fixes the orientation, can reopen the last settings page recorded by the
 * fragments, and honors a pending finish request.
 */
package vu.de.gunni.hotspotscanner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

import vu.de.gunni.hotspotscanner.free.R;

public class Preferences extends PreferenceActivity {

	/**
	 * Kept from onBuildHeaders so onResume can search it; null until headers are built.
	 */
	private static List headers;

	public static void applyLanguage(Context context, String language) {
		AppSettings.language = language;
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		// Null selects the device's default language.
		String languageCode = (AppSettings.language != null) ? AppSettings.language : java.util.Locale.getDefault()
				.getLanguage();
		configuration.locale = new java.util.Locale(languageCode);
		// updateConfiguration changes the resources of context, so text loaded afterwards uses the
		// new locale.
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}
	
	/**
	 * Clears cached color assignments and recomputes them while the access points are in secondary
	 * order, then restores primary order for the rest of the app.
	 */
	public static void applyColors(String colors) {
		AppSettings.colorPalette = ColorConfigDialog.parseColors(colors);
		AppSettings.colorsString = colors;
		DebugState.colorAssignments.clear();
		java.util.Collections.sort(ScanResults.accessPoints, AccessPoint.secondaryOrder);
		ColorAssignment.refreshData();
		java.util.Collections.sort(ScanResults.accessPoints, AccessPoint.primaryOrder);
	}
	
	@Override
	public void onBuildHeaders(List target) {
		loadHeadersFromResource(R.xml.preference_headers, target);
		if (!BuildFlags.proVersion && BuildFlags.showAds) {
			loadHeadersFromResource(R.xml.preference_header_advertisement, target);
		}
		headers = target;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyLanguage(this, AppSettings.language);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.dlgPreferences_Caption);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.opt_menu_preferences, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onIsMultiPane() {
		ScreenMetrics.updateMetrics(this);
		// The platform's multi-pane choice is passed as 1 or 0, which also overwrites the stored
		// tablet override in ScreenMetrics.
		return ScreenMetrics.isTabletLayout(super.onIsMultiPane() ? 1 : 0);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass gets the item first; home and reset are handled only if it declines.
		boolean result = super.onOptionsItemSelected(item);
		if (!result) {
			result = true;
			switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.opt_preferences_reset:
				new AlertDialog.Builder(this)
				.setTitle(R.string.strPreferencesResetTitle)
				.setMessage(R.string.strPreferencesReset)
				.setPositiveButton(android.R.string.ok, new ResetClickListener(this))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
				break;
			default:
				result = false;
			}
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		setRequestedOrientation(AppSettings.requestedOrientation);
		if (headers != null) {
			// The extra only enables switching; when a fragment's onResume has recorded a page,
			// that page wins over the extra's value.
			String fragmentToShow = this.getIntent().getStringExtra("EXTRA_SWITCH_TO_FRAGMENT");
			if (fragmentToShow != null) {
				if (AppSettings.lastPreferenceFragment != null) {
					fragmentToShow = AppSettings.lastPreferenceFragment;
				}
				boolean isLoaded = false;
				for (Object headerObject : headers) {
					Header header = (Header) headerObject;
					if (fragmentToShow.equals(header.fragment)) {
						switchToHeader(header);
						isLoaded = true;
						break;
					}
				}
				// Falls back to switching by fragment class name when no header names it.
				if (!isLoaded) {
					switchToHeader(fragmentToShow, null);
				}
			}
		}
		// Consuming clears the flag, so it is set again before finishing and the next activity
		// that checks it also closes.
		if (AppSettings.consumeFinish()) {
			AppSettings.requestFinish();
			finish();
		}
	}

}
