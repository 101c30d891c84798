/*
 * Remembers the row view from the latest bind so callers can reach it through getView; it is null
 * until the row is first bound.
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CheckBoxPreference extends android.preference.CheckBoxPreference
{
    private View view;

    public CheckBoxPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public final View getView()
    {
        return view;
    }

    protected void onBindView(View rowView)
    {
        super.onBindView(rowView);
        view = rowView;
    }
}
