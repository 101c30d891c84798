/*
 * Records each touch-down point on the chart so the click and long-click handlers can hit-test it.
 */
package vu.de.gunni.hotspotscanner;

import android.view.MotionEvent;
import android.view.View;

final class ChartTouchListener implements View.OnTouchListener
{
	private SignalChart chart;

	ChartTouchListener(final SignalChart chart)
	{
		this.chart = chart;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent touch_event)
	{
		if(MotionEvent.ACTION_DOWN == touch_event.getAction())
		{
			chart.touchX = (int) touch_event.getX();
			chart.touchY = (int) touch_event.getY();
		}

		// Leaving the event unconsumed lets the view still detect clicks and long clicks.
		return false;
	}
}
