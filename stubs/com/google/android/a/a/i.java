package com.google.android.a.a;

import android.content.Context;

/**
 * Stand-in for the Play licensing library's licence checker. No licence server exists on this
 * host, so every check is refused.
 */
public class i
{
	/** The reason given with each refusal: the application is not licensed. */
	private static final int NOT_LICENSED = 1;

	public i(Context context, p policy, String publicKey)
	{
	}

	/** Checks the licence: always calls the callback's {@code dontAllow}, on the calling thread. */
	public void a(LicenseCheckerCallback callback)
	{
		callback.dontAllow(NOT_LICENSED);
	}
}
