package vu.de.gunni.hotspotscanner;

import android.support.v4.view.ViewPager;

final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener 
{

	PageChangeListener(MainActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Acts only when the page actually changes.
	 */
	@Override
	public final void onPageSelected(int position) 
	{
		if (AppSettings.currentPage != position){
			// onHide runs on the page being left, before the new page is stored.
			MainActivity.getCurrentFragment().onHide();
			AppSettings.currentPage = position;
			// commit writes synchronously, so the page is saved before the menu is rebuilt.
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
			// Dragging disables pull-to-refresh and settling re-enables it. Any other state leaves it
			// unchanged.
			switch (state)
			{
				case ViewPager.SCROLL_STATE_DRAGGING:
					activity.refreshLayout.setEnabled(false);
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					activity.refreshLayout.setEnabled(true);
					break;
			}
		}
	}
	
	private MainActivity activity;
}
