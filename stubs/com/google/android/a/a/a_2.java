package com.google.android.a.a;

/**
 * Stand-in for the Play licensing library's obfuscator (salt, package name, device id). No licence
 * server exists on this host, so nothing is ever stored and the arguments are not kept.
 */
public class a_2
{
	public a_2(byte[] salt, String packageName, String deviceId)
	{
	}
}
