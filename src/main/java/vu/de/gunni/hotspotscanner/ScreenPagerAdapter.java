package vu.de.gunni.hotspotscanner;

import android.app.Fragment;
import android.app.FragmentManager;

final class ScreenPagerAdapter
  extends android.support.a.a.e
{
  private int count;
  
  public ScreenPagerAdapter(MainActivity activity, FragmentManager manager, int count)
  {
    super(manager);
    this.count = count;
  }
  
  @Override
  public final int a()
  {
    return this.count;
  }
  
  @Override
  public final Fragment a(int position)
  {
    // The position indexes the shared fragment array directly and must be within its length.
    return FragmentRegistry.fragments[position];
  }
  
  @Override
  public final int b()
  {
    return -2;
  }
}
