/*
 * Keeps five fragment slots and builds one tag per slot from the package name string resource. For
 * example, slot 3 gets the package name plus ".Fragment.3". The static block needs
 * HotspotApplication.getContext() to be ready when this class is first used.
 */
package vu.de.gunni.hotspotscanner;

import vu.de.gunni.hotspotscanner.free.R;

final class FragmentRegistry
{
	static BaseFragment[] fragments = new BaseFragment[5];
	static String[]	fragmentTags;

	static
	{
		fragmentTags = new String[fragments.length];
		final String packageName = HotspotApplication.getContext().getString(R.string.strPackageName);
		final String baseTag = packageName + ".Fragment.";
		for (int counter = 0; counter < fragmentTags.length; ++counter) {
			fragmentTags[counter] = baseTag + String.valueOf(counter);
		}
	}
}
