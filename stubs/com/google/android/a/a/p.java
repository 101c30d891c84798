package com.google.android.a.a;

import android.content.Context;

/**
 * Stand-in for the Play licensing library's policy, which keeps the server's answers through an
 * obfuscator. No licence server exists on this host, so there is never an answer to keep.
 */
public class p
{
	public p(Context context, a_2 obfuscator)
	{
	}
}
