package com.google.android.a.a;

/**
 * Stand-in for the Play licensing library's checker callback: the answer of a licence check.
 * Each method gets the reason code of the answer.
 */
public interface LicenseCheckerCallback
{
	/** The application is licensed. */
	void allow(int reason);

	/** The application is not licensed. */
	void dontAllow(int reason);

	/** The check could not be made. */
	void applicationError(int errorCode);
}
