/*
 * On its own thread, reads the device's android_id secure setting and builds a chain of objects:
 * a_2 from KeyData.key, the package name and that id, then p from it, then i from p and the
 * application's public key. It ends by calling a on i with a LicenseCallback bound to the
 * activity.
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.provider.Settings;

final class AdvertisingInitThread extends Thread
{
	AdvertisingInitThread(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		final Context context = HotspotApplication.getContext();
		
		final String deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
		final com.google.android.a.a.a_2  preferences = new com.google.android.a.a.a_2(
										KeyData.key,
				 						context.getPackageName(),
										deviceId);
		final com.google.android.a.a.p  checker = new com.google.android.a.a.p(context, preferences);
		final com.google.android.a.a.i  validator = new com.google.android.a.a.i(context, checker, HotspotApplication.getPublicKey());
		validator.a(new LicenseCallback(activity));
	}
	
	private final MainActivity activity;
}
