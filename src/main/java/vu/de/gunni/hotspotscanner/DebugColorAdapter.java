package vu.de.gunni.hotspotscanner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lists the colour assignments. Each row shows the SSID and channel in the colour assigned to it.
 */
public final class DebugColorAdapter extends BaseAdapter
{
    private final MainActivity context;

    DebugColorAdapter(MainActivity main)
    {
        context = main;
    }

    public final int getCount()
    {
        return DebugState.colorAssignments.size();
    }

    public final Object getItem(int i)
    {
        return DebugState.colorAssignments != null ? ((Object) (DebugState.colorAssignments.get(i))) : null;
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        TextView textview;
        ColorAssignment scanrefresher = (ColorAssignment)DebugState.colorAssignments.get(i);
        // Reuses the recycled row only when it is a TextView; otherwise a new one is built.
        if(view == null || !(view instanceof TextView))
        {
            textview = new TextView(context);
            textview.setPadding(1, 5, 1, 5);
        } else
        {
            textview = (TextView)view;
        }
        // String.valueOf turns a null SSID into the text "null".
        textview.setText((new StringBuilder(String.valueOf(String.valueOf(scanrefresher.ssid)))).append("  | ch.").append(scanrefresher.channel).toString());
        textview.setTextColor(scanrefresher.color);
        return textview;
    }
}
