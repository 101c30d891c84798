package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for the Play-services availability check (0 means available). There are no Play
 * services on this host, so the answer is always "service missing".
 */
public final class g
{
	/** The answer when Play services are not installed. */
	private static final int SERVICE_MISSING = 1;

	public static int a(Context context)
	{
		return SERVICE_MISSING;
	}
}
