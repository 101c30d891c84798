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
			final float x = touch_event.getX();
			chart.touchX = (int) x;
			final float y = touch_event.getY();
			chart.touchY = (int) y;
		}

		// Returning false lets the click and long-click listeners still fire; they hit-test
		// against the point stored on ACTION_DOWN.
		return false;
	}
}
