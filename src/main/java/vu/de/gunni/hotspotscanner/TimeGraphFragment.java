/*
 * Shows signal strength over time in a TimeGraphView added to an inflated layout. Before each
 * redraw it points ScanHistory.shownItems at the selected access points, or at all known ones when
 * nothing is selected, and the view reads that list while drawing. clearGraph wipes the known list
 * and the signal history, and the filter menu item is shown again after the base class hides it.
 */
package vu.de.gunni.hotspotscanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import vu.de.gunni.hotspotscanner.free.R;

public class TimeGraphFragment
  extends BaseFragment
{
  private TimeGraphView graphView;
  
  public TimeGraphFragment()
  {
    ScanHistory.shownItems = ScanHistory.selectedItems != null ? (ScanHistory.selectedItems) : (ScanHistory.knownAccessPoints);
  }
  
  public final ScanResultAdapter createFilterAdapter()
  {
    return new ScanResultAdapter((MainActivity)getActivity());
  }
  
  @Override
  public final void refresh(boolean reload)
  {
    ScanHistory.shownItems = ScanHistory.selectedItems != null ? (ScanHistory.selectedItems) : (ScanHistory.knownAccessPoints);
    if (this.graphView != null) {
      this.graphView.invalidate();
    }
  }
  
  public final void clearGraph()
  {
    ScanHistory.knownAccessPoints.clear();
    // Nulling every history slot makes the view skip all samples on the next draw.
    Arrays.fill(ScanHistory.signalLevels, null);
    if (this.graphView != null) {
      this.graphView.invalidate();
    }
  }
  
  @Override
  public final void setKeepScreen(boolean keepOn)
  {
    if (this.graphView != null) {
      this.graphView.setKeepScreenOn(keepOn);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The root view and graph are built only once and reused when the fragment's view is
    // recreated.
    if (this.rootView == null)
    {
      this.rootView = ((ViewGroup)inflater.inflate(R.layout.time_graph, container, false));
      this.graphView = new TimeGraphView(container.getContext());
      this.rootView.addView(this.graphView);
    }
    refresh(true);
    return this.rootView;
  }
  
  @Override
  public void onPrepareOptionsMenu(Menu menu)
  {
    super.onPrepareOptionsMenu(menu);
    menu.findItem(R.id.opt_filter).setVisible(true);
  }
}
