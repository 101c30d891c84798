/*
 * On a long press, finds the first arc of the shown band whose hit region holds the last
 * touch-down point, tags the view with that access point and opens the activity's context menu.
 */
package vu.de.gunni.hotspotscanner;

import android.view.View;

import java.util.ArrayList;

final class ChartLongClickListener implements View.OnLongClickListener
{
	private SignalChart chart;

	ChartLongClickListener(final SignalChart chart)
	{
		this.chart = chart;
	}

	@Override
	public final boolean onLongClick(final View view)
	{
		for(final AnimatedAccessPoint network: (ArrayList<AnimatedAccessPoint>) ResultListBuilder.sortedList)
		{
			if(null != network.hitRegion)
			{
				if(network.band == AppSettings.channelGraphBand)
				{
					if(network.hitRegion.contains(chart.touchX, chart.touchY))
					{
						view.setTag(network);
						chart.activity.openContextMenu(view);
						break;
					}
				}
			}
		}

		// Returning true consumes the press even when no arc matched, so no click follows.
		return true;
	}
}
