package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest: an empty request. No ad server exists on this host,
 * so nothing ever reads it.
 */
public final class AdRequest
{
	private AdRequest()
	{
	}

	/** Stand-in for AdRequest.Builder: builds an empty request. */
	public static final class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
