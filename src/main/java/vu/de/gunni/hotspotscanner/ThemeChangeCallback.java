package vu.de.gunni.hotspotscanner;

import android.support.v4.view.ViewPager;

final class ThemeChangeCallback extends ViewPager.SimpleOnPageChangeListener 
{

	ThemeChangeCallback(MainActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Acts only when the mode actually changes.
	 */
	@Override
	public final void onPageSelected(int displayMode) 
	{
		if (AppSettings.currentPage != displayMode){
			// onShow runs before the new mode is stored.
			MainActivity.getCurrentFragment().onShow();
			AppSettings.currentPage = displayMode;
			// commit writes synchronously, so the mode is saved before the menu is rebuilt.
			AppSettings.preferences.edit().putInt( "prefUiMode", AppSettings.currentPage ).commit();
			activity.invalidateOptionsMenu();
			MainActivity.getCurrentFragment().showContent( );
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) 
	{
		if (activity.refreshLayout != null)
		{
			// State 1 disables pull-to-refresh and 2 re-enables it. Any other value leaves it
			// unchanged.
			switch (state)
			{
				case 1:
					activity.refreshLayout.setEnabled(false);
					break;
				case 2:
					activity.refreshLayout.setEnabled(true);
					break;
			}
		}
	}
	
	private MainActivity activity;
}
