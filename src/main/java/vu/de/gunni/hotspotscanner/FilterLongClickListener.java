/*
 * Opens a small menu on a long press in the list, whose choice is then handled by
 * FilterItemsListener to check or uncheck all rows.
 */
package vu.de.gunni.hotspotscanner;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import vu.de.gunni.hotspotscanner.free.R;

final class FilterLongClickListener implements AdapterView.OnItemLongClickListener 
{
    FilterLongClickListener(MainActivity activity, final ListView listView)
    {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        final AlertDialog.Builder menuDialogBuilder = new AlertDialog.Builder(activity);
        // The pressed position is not used, so the menu always acts on the whole list.
        menuDialogBuilder.setItems(R.array.dlgTimeGraph_ContextmenuFilter, new FilterItemsListener(this, listView));
        menuDialogBuilder.show();
        // Returning false reports the long click as not consumed, so the list's default long-click
        // handling still runs after the menu is shown.
        return false;
    }

    private final ListView listView;
    private MainActivity activity;
}
