/*
 * Edits the shared AppSettings.colorPalette through a list. A long press offers move up, move down
 * and delete, a click opens a colour picker, and the options menu offers a reset after
 * confirmation. The palette is read from preferences on a fresh start and written back on every
 * pause. ColorPalette.colors, the default array, is compared by identity. Moves copy it before
 * changing it, and deletes build a new array.
 */
package vu.de.gunni.hotspotscanner;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import vu.de.gunni.hotspotscanner.free.R;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Edits AppSettings.colorPalette as a list. The last row is not a palette colour: clicking it starts
 * a new colour, and it gets no context menu.
 */
public class ColorConfigDialog extends ListActivity implements android.widget.AdapterView.OnItemClickListener
{
    private BaseAdapter adapter;
    /**
     * Index of the palette row being edited, or -1 while a new colour is added; set in onItemClick
     * before the picker opens.
     */
    int selectedPosition;

    public ColorConfigDialog()
    {
        adapter = new ColorGridAdapter(this);
        selectedPosition = -1;
    }

    /**
     * Static entry to the private setColors for other classes in the package.
     */
    static void applyColors(ColorConfigDialog dialog, int colors[])
    {
        dialog.setColors(colors);
    }

    /**
     * Replaces the palette reference without copying and redraws the list, so the array passed in
     * becomes the shared palette.
     */
    private void setColors(int colors[])
    {
        AppSettings.colorPalette = colors;
        adapter.notifyDataSetChanged();
    }

    /**
     * A null string yields the default array itself, not a copy; the identity checks in onPause
     * and in the move cases rely on this.
     */
    public static int[] parseColors(String s)
    {
        if(s != null)
            return parseColorList(s);
        else
            return ColorPalette.colors;
    }

    private static int[] parseColorList(String s)
    {
        int colors[];
        if(s == null)
        {
            colors = ColorPalette.noColors;
        } else
        {
            // Any unparsable part discards the whole list: "-65536,1" gives two colours, while
            // "1,x" gives noColors. The string "," splits into no parts and also gives noColors.
            String parts[] = s.split("\\,");
            if(parts.length != 0)
            {
                colors = new int[parts.length];
                for(int i = 0; i < parts.length; i++)
                    try
                    {
                        colors[i] = Integer.valueOf(parts[i]).intValue();
                    }
                    catch(NumberFormatException e)
                    {
                        return ColorPalette.noColors;
                    }

            } else
            {
                colors = ColorPalette.noColors;
            }
        }
        return colors;
    }

    public boolean onContextItemSelected(MenuItem item)
    {
        android.view.ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        if(menuInfo instanceof android.widget.AdapterView.AdapterContextMenuInfo)
        {
            // With fewer than two rows only the add row exists, so no palette colour can be acted
            // on.
            if(adapter.getCount() < 2)
                return false;
            android.widget.AdapterView.AdapterContextMenuInfo info = (android.widget.AdapterView.AdapterContextMenuInfo)menuInfo;
            int position = info.position;
            int colors[];
            int l;
            int movedColor;
            switch(item.getItemId())
            {
            case 3:
                // Delete always builds a new, shorter array, so the default array is never changed
                // in place.
                if(AppSettings.colorPalette.length > 0)
                {
                    int length = AppSettings.colorPalette.length;
                    // Copies around index position. With length 4 and position = 1, [0] and then
                    // [2..3] go into a 3-slot array.
                    int remaining[] = new int[length - 1];
                    int destPos = 0;
                    if(position > 0)
                    {
                        System.arraycopy(AppSettings.colorPalette, 0, remaining, 0, position);
                        destPos = position;
                    }
                    if(position < length - 1)
                        System.arraycopy(AppSettings.colorPalette, position + 1, remaining, destPos, (length - position) - 1);
                    // Deleting the only colour leaves an empty palette, which onPause treats like
                    // the defaults.
                    setColors(remaining);
                }
                break;

            // Move up; the menu offers it only for position > 0, so position - 1 is in range.
            case 1:
                // Swapping in place would alter the shared default array, so it is cloned first;
                // the clone also makes onPause save the new order.
                if(AppSettings.colorPalette == ColorPalette.colors)
                    AppSettings.colorPalette = ColorPalette.colors.clone();
                movedColor = AppSettings.colorPalette[position];
                AppSettings.colorPalette[position] = AppSettings.colorPalette[position - 1];
                colors = AppSettings.colorPalette;
                l = position - 1;
                colors[l] = movedColor;
                setColors(AppSettings.colorPalette);
                break;

            // Move down; the menu offers it only when position + 1 is still a palette colour.
            case 2:
                if(AppSettings.colorPalette == ColorPalette.colors)
                    AppSettings.colorPalette = ColorPalette.colors.clone();
                movedColor = AppSettings.colorPalette[position];
                AppSettings.colorPalette[position] = AppSettings.colorPalette[position + 1];
                colors = AppSettings.colorPalette;
                l = position + 1;
                colors[l] = movedColor;
                setColors(AppSettings.colorPalette);
                break;
            }
        }
        // A menu item without adapter info still counts as handled.
        return true;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Preferences.applyLanguage(this, AppSettings.language);
        ScreenMetrics.updateMetrics(this);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // The saved palette is loaded only on a fresh start. After recreation the current
        // AppSettings.colorPalette is kept.
        if(savedInstanceState == null)
            setColors(parseColors(AppSettings.preferences.getString("prefColorsString", AppSettings.colorsString)));
        // Normal mode scrolls to the end when rows are added while the list is already at the bottom.
        getListView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        setListAdapter(adapter);
        getListView().setOnItemClickListener(this);
        // Long presses now reach onCreateContextMenu, whose item ids 1, 2 and 3 are handled in
        // onContextItemSelected.
        registerForContextMenu(getListView());
    }

    public void onCreateContextMenu(ContextMenu menu, View view, android.view.ContextMenu.ContextMenuInfo menuInfo)
    {
        if(menuInfo instanceof android.widget.AdapterView.AdapterContextMenuInfo)
        {
            android.widget.AdapterView.AdapterContextMenuInfo info = (android.widget.AdapterView.AdapterContextMenuInfo)menuInfo;
            // lastRow is the add row and gets no menu. With four colours the count is 5 and
            // lastRow is 4: row 0 lacks Move up, row 3 lacks Move down, and every colour row
            // offers Delete.
            int lastRow = adapter.getCount() - 1;
            int position = info.position;
            if(position < lastRow)
            {
                if(position != 0)
                    menu.add(0, 1, 0, R.string.dlgColorConfig_ContextmenuMoveUp);
                if(position < lastRow - 1)
                    menu.add(0, 2, 0, R.string.dlgColorConfig_ContextmenuMoveDown);
                menu.add(0, 3, 0, R.string.dlgColorConfig_ContextmenuDelete);
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The inflated menu holds the restore item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.opt_menu_color_config, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        AmbilWarnaDialog colorDialog = null;
        view.setSelected(true);
        // Opaque red is the start colour for a new entry. selectedPosition -1
        // marks an addition rather than an edit.
        if(position == adapter.getCount() - 1)
        {
            selectedPosition = -1;
            colorDialog = new AmbilWarnaDialog(this, Color.RED, new ColorSelectListener(this, view));
        } else
        {
            selectedPosition = position;
            colorDialog = new AmbilWarnaDialog(this, AppSettings.colorPalette[position], new ColorSelectListener(this, view));
        }
        colorDialog.show();
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The framework's handling runs first; only items it leaves unhandled reach the switch.
        boolean handled = super.onOptionsItemSelected(item);
        if(!handled)
        {
            handled = true;
            switch(item.getItemId())
            {
                case android.R.id.home:
                    finish();
                    break;

                default:
                    // Reset asks for confirmation first; OK is handled by
                    // ColorConfigClickListener, and Cancel only closes the dialog.
                    if(item.getItemId() == R.id.opt_colors_restore)
                        (new AlertDialog.Builder(this)).setTitle(R.string.strResetColorsTitle).setMessage(R.string.strResetColors).setPositiveButton(android.R.string.ok, new ColorConfigClickListener(this)).setNegativeButton(android.R.string.cancel, null).show();
                    else
                        handled = false;
                    break;
            }
        }
        return handled;
    }

    /**
     * Runs on every pause. The default array or an empty palette removes the key and applies the
     * defaults, so the next load and new networks get them. Otherwise the colours are joined with
     * commas: {-65536, -16711936} becomes "-65536,-16711936".
     */
    public void onPause()
    {
        super.onPause();
        if(AppSettings.colorPalette != ColorPalette.colors && AppSettings.colorPalette.length != 0)
        {
            SharedPreferences.Editor editor = AppSettings.preferences.edit();
            int colors[] = AppSettings.colorPalette;
            String joined;
            if(colors != null && colors.length != 0)
            {
                StringBuilder builder = new StringBuilder();
                for(int i = 0; i < colors.length; i++)
                {
                    builder.append(colors[i]);
                    if(i != colors.length - 1)
                        builder.append(",");
                }
                joined = builder.toString();
            } else
            {
                joined = null;
            }
            // commit writes the joined string synchronously during the pause.
            editor.putString("prefColorsString", joined).commit();
            return;
        } else
        {
            AppSettings.preferences.edit().remove("prefColorsString").commit();
            Preferences.applyColors(null);
            return;
        }
    }

    public void onResume()
    {
        super.onResume();
        // The orientation setting is reapplied on every resume, so a change made elsewhere takes
        // effect on return.
        setRequestedOrientation(AppSettings.requestedOrientation);
    }

}
