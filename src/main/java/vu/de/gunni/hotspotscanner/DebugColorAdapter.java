/*
 * Lists the colour assignments in DebugState.colorAssignments, each row showing the SSID and
 * channel drawn in its assigned colour. The adapter holds no copy and reads the shared list on
 * every call. The list view catches up only after notifyDataSetChanged, which ColorAssignment
 * calls through DebugState.adapter.
 */
package vu.de.gunni.hotspotscanner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class DebugColorAdapter extends BaseAdapter
{
    private final MainActivity context;

    DebugColorAdapter(MainActivity activity)
    {
        context = activity;
    }

    public final int getCount()
    {
        return DebugState.colorAssignments.size();
    }

    public final Object getItem(int position)
    {
        return DebugState.colorAssignments != null ? DebugState.colorAssignments.get(position) : null;
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        TextView row;
        ColorAssignment assignment = (ColorAssignment)DebugState.colorAssignments.get(position);
        // Only a recycled TextView is reused; any other view is replaced by a new padded TextView.
        if(convertView == null || !(convertView instanceof TextView))
        {
            row = new TextView(context);
            row.setPadding(1, 5, 1, 5);
        } else
        {
            row = (TextView)convertView;
        }
        // The concatenation turns a null SSID into the text "null".
        row.setText(assignment.ssid + "  | ch." + assignment.channel);
        row.setTextColor(assignment.color);
        return row;
    }
}
