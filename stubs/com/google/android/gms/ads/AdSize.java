package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize: only the banner size the app asks for. No ad server
 * exists on this host, so a size is never used.
 */
public final class AdSize
{
	/** The standard banner. */
	public static final AdSize BANNER = new AdSize();

	private AdSize()
	{
	}
}
