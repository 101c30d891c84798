/*
 * Supplies the rows of a multiple-choice list of access points: a copy of ScanHistory's known
 * access points followed by any selected entries absent from it, each shown as a checked text row
 * with the access point's label and colour. The list is built once in the constructor, so later
 * changes to the scan history appear only in a newly created adapter.
 */
package vu.de.gunni.hotspotscanner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScanResultAdapter
  extends BaseAdapter
{
  private final MainActivity activity;
  private ArrayList mItems;
  
  public ScanResultAdapter(MainActivity activity)
  {
    this.activity = activity;
    this.mItems = new ArrayList(ScanHistory.knownAccessPoints);
    if (ScanHistory.selectedItems != null)
    {
      // Add selected networks that are not part of the current scans
      for (CountedScanResult selected : ScanHistory.selectedItems)
      {
        boolean found = false;
        Iterator iterator = this.mItems.iterator();
        while (iterator.hasNext())
        {
          // Presence is judged by isSameAp; e.g. known [A, B] with selected [B2, C], where B2
          // matches B, gives [A, B, C].
          if (MainActivity.isSameAp((CountedScanResult)iterator.next(), selected))
          {
            found = true;
            break;
          }
        }
        if (!found) {
          this.mItems.add(selected);
        }
      }
    }
  }
  
  public final List getItems()
  {
    return this.mItems;
  }
  
  @Override
  public final int getCount()
  {
    return this.mItems.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.mItems == null ? null : this.mItems.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    // Item ids are simply the row positions.
    return 0L + position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    CheckedTextView textView;
    // A recycled view is reused only if it is a CheckedTextView; otherwise the platform's
    // multiple-choice row is inflated.
    if ((convertView != null) && ((convertView instanceof CheckedTextView))) {
      textView = (CheckedTextView)convertView;
    } else {
      textView = (CheckedTextView)View.inflate(this.activity, android.R.layout.simple_list_item_multiple_choice, null);
    }
    AccessPoint accessPoint = (AccessPoint)this.mItems.get(position);
    // The text colour comes from the same per-access-point assignment the time graph uses for its
    // lines.
    int color = ColorAssignment.colorFor(accessPoint).color;
    textView.setText(accessPoint.label);
    textView.setTextColor(color);
    return textView;
  }
}
