package vu.de.gunni.hotspotscanner;

import android.app.Application;
import android.content.Context;

/**
 * Base application: keeps the application for static access and installs the crash report
 * handler. The flavour's subclass sets the licence public key after onCreate.
 */
public class HotspotApplication extends Application
{
	private static HotspotApplication application;

	protected String publicKey;

	@Override
	public void onCreate()
	{
		super.onCreate();
		application = this;
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
	}

	static Context getContext()
	{
		return application;
	}

	static String getPublicKey()
	{
		return application.publicKey;
	}
}
