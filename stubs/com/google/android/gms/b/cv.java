package com.google.android.gms.b;

/**
 * Stand-in for an ads-library internal: one round over two byte arrays, as cA, cB, cG and cH
 * implement it. Nothing in the app calls it; it exists so that those four classes compile.
 */
public interface cv
{
	void a(byte[] a, byte[] b);
}
