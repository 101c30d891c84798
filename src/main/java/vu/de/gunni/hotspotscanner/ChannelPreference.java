package vu.de.gunni.hotspotscanner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * Chooses the channels of one band: a multi-choice list of the band's channels (bit i of the mask
 * is row i) and a reset button that offers the regions, each resetting the list to the channels
 * allowed there. The subclasses store selectedMask when the dialog is confirmed.
 */
public class ChannelPreference extends DialogPreference implements View.OnClickListener
{
	final WifiChannel[] channels;
	private final int regionsArrayId;
	private final int defaultRegion;
	ListView listView;
	ArrayAdapter<String> adapter;
	/** The chosen channels; the list starts from it each time the dialog opens. */
	long selectedMask;

	public ChannelPreference(Context context, AttributeSet attrs, WifiChannel[] channels, int regionsArrayId, int defaultRegion, long mask)
	{
		super(context, attrs);
		this.channels = channels;
		this.regionsArrayId = regionsArrayId;
		this.defaultRegion = defaultRegion;
		this.selectedMask = mask;
	}

	public ChannelPreference(Context context, AttributeSet attrs, int defStyle, WifiChannel[] channels, int regionsArrayId, int defaultRegion, long mask)
	{
		super(context, attrs, defStyle);
		this.channels = channels;
		this.regionsArrayId = regionsArrayId;
		this.defaultRegion = defaultRegion;
		this.selectedMask = mask;
	}

	@Override
	protected View onCreateDialogView()
	{
		final Context context = getContext();
		final String[] labels = new String[channels.length];
		for(int i = 0; i < channels.length; i++)
			labels[i] = "Channel " + channels[i].getChannel() + " (" + channels[i].getFrequency() + " MHz)";
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, labels);
		listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);
		applyMask(selectedMask);

		final Button reset = new Button(context);
		reset.setText(R.string.dlgPreferences_ButtonResetChannels);
		reset.setOnClickListener(this);

		// The list takes the room the button leaves, so the button stays visible.
		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		layout.addView(reset, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	/**
	 * Checks exactly the rows whose bits are set in the mask.
	 */
	void applyMask(long mask)
	{
		for(int i = 0; i < listView.getCount(); i++)
			listView.setItemChecked(i, (mask & (1L << i)) != 0);
	}

	/**
	 * The reset button: lists the regions, the default one marked; ResetChannelsItemClickListener
	 * applies the picked one.
	 */
	@Override
	public void onClick(View view)
	{
		final AlertDialog regions = new AlertDialog.Builder(getContext())
				.setSingleChoiceItems(regionsArrayId, defaultRegion, null).create();
		regions.getListView().setOnItemClickListener(new ResetChannelsItemClickListener(this, regions));
		regions.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if(which == DialogInterface.BUTTON_POSITIVE)
		{
			selectedMask = 0;
			for(int i = 0; i < listView.getCount(); i++)
				if(listView.isItemChecked(i))
					selectedMask |= 1L << i;
		}
		super.onClick(dialog, which);
	}
}
