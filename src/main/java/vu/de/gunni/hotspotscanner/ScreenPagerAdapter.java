/*
 * Supplies pager pages by position from FragmentRegistry's fragment array, with a page count fixed
 * at construction.
 */
package vu.de.gunni.hotspotscanner;

import android.app.Fragment;
import android.app.FragmentManager;

final class ScreenPagerAdapter
  extends android.support.v13.app.FragmentPagerAdapter
{
  private int count;
  
  public ScreenPagerAdapter(MainActivity activity, FragmentManager manager, int count)
  {
    super(manager);
    this.count = count;
  }
  
  @Override
  public final int getCount()
  {
    return this.count;
  }
  
  @Override
  public final Fragment getItem(int position)
  {
    return FragmentRegistry.fragments[position];
  }
  
  @Override
  public final int getItemPosition(Object object)
  {
    // Reporting POSITION_NONE for every object makes each data-set change treat all pages as
    // changed, so they are fetched again.
    return POSITION_NONE;
  }
}
