/*
 * Abstract base for the app's pager fragments: subclasses supply refresh and setKeepScreen, while
 * showContent and setRefreshing both route into refresh. The options menu is brought to a common
 * state on every preparation, so a subclass that calls super first, as the time graph fragment
 * does, can then show its own items again.
 */
package vu.de.gunni.hotspotscanner;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import vu.de.gunni.hotspotscanner.free.R;

public abstract class BaseFragment
  extends Fragment
  implements Handler.Callback
{
  protected ViewGroup rootView;
  /**
   * Messages sent through this handler go to handleMessage below, which consumes each one without
   * acting unless a subclass overrides it.
   */
  protected Handler handler = new Handler(this);
  
  public void onHide() {}
  
  public abstract void refresh(boolean reload);
  
  public void showContent()
  {
    refresh(true);
    if (this.rootView != null) {
      ColorSelectListener.addAds(this.rootView);
    }
  }
  
  public void setRefreshing(boolean reload)
  {
    refresh(reload);
  }
  
  public abstract void setKeepScreen(boolean keepOn);
  
  @Override
  public boolean handleMessage(Message message)
  {
    return true;
  }
  
  @Override
  public void onPrepareOptionsMenu(Menu menu)
  {
    // The sorting, band and filter items start hidden for every fragment.
    menu.findItem(R.id.opt_sort_list).setVisible(false);
    menu.findItem(R.id.opt_sort_rating).setVisible(false);
    menu.findItem(R.id.opt_band).setVisible(false);
    menu.findItem(R.id.opt_filter).setVisible(false);
    // The manual scan item shows only without auto-scan and while no snapshot is shown.
    menu.findItem(R.id.opt_scan).setVisible(!AppSettings.autoScan && SnapshotState.shownSnapshotName == null);
    MenuItem proVersionItem = menu.findItem(R.id.opt_proversion);
    // The pro-version item is looked up defensively because the menu may not contain it.
    if (proVersionItem != null) {
      proVersionItem.setVisible(BuildFlags.urlReachable);
    }
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    // Adds a constant entry before the superclass saves, so the state bundle is never empty.
    outState.putString("BUG_19917_KEY", "BUG_19917_VALUE");
    super.onSaveInstanceState(outState);
  }
}
