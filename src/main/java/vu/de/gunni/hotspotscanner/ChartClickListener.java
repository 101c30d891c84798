package vu.de.gunni.hotspotscanner;

import android.view.View;

import java.util.ArrayList;

final class ChartClickListener implements View.OnClickListener
{
	private SignalChart chart;

	ChartClickListener(final SignalChart chart)
	{
		this.chart = chart;
	}

	@Override
	public final void onClick(final View view)
	{
		// Only arcs of the selected band are hit-tested, and the first match in list order
		// wins.
		for(final AnimatedAccessPoint network: (ArrayList<AnimatedAccessPoint>) ResultListBuilder.sortedList)
		{
			if(null != network.hitRegion)
			{
				if(network.band == AppSettings.channelGraphBand)
				{
					if(network.hitRegion.contains(chart.touchX, chart.touchY))
					{
						chart.activity.setMyAp(network.ssid, network.bssid);
						break;
					}
				}
			}
		}
	}
}
