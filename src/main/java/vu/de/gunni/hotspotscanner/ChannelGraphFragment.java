package vu.de.gunni.hotspotscanner;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * Shows the channel graph: one arc per access point of ResultListBuilder.sortedList, animated
 * toward the levels of the latest scan.
 */
public class ChannelGraphFragment extends BaseFragment {

	private static final int MSG_ANIMATE = 1;
	private static final int ANIMATION_STEP_MS = 40;

	private SignalChart chart;

	/**
	 * A forced refresh rebuilds ResultListBuilder.sortedList at its final levels; otherwise the
	 * list the scan receiver built is animated. Either way the chart is redrawn until no access
	 * point moves.
	 */
	@Override
	public final void refresh(boolean force) {
		if (chart != null) {
			if (force)
				ResultListBuilder.rebuildSortedList(true);
			handler.removeMessages(MSG_ANIMATE);
			handler.sendEmptyMessage(MSG_ANIMATE);
		}
	}

	/**
	 * Stops the animation while the page is hidden.
	 */
	@Override
	public final void onHide() {
		handler.removeMessages(MSG_ANIMATE);
	}

	@Override
	public final void setKeepScreen(boolean enabled) {
		if (chart != null)
			chart.setKeepScreenOn(enabled);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_ANIMATE) {
			// Every access point takes its step, so | and not || is used.
			boolean moving = false;
			for (final Object ap : ResultListBuilder.sortedList)
				moving |= ((AnimatedAccessPoint) ap).animate();
			chart.invalidate();
			if (moving)
				handler.sendEmptyMessageDelayed(MSG_ANIMATE, ANIMATION_STEP_MS);
		}
		return true;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		menu.findItem(R.id.opt_band).setVisible(true);

		// AppSettings.channelGraphBand selects the checked band: 0 for 2.4 GHz, 1 for 5 GHz.
		menu.findItem(AppSettings.channelGraphBand == 0 ? R.id.opt_band_2400 : R.id.opt_band_5000).setChecked(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state)
	{
		// The views are built once and reused on later calls. The chart needs the MainActivity as
		// its context.
		if(rootView == null) {
			rootView = new LinearLayout(getActivity());
			chart = new SignalChart(getActivity());
			rootView.addView(chart, FillLayout.layoutParams);
		}
		refresh(true);
		return rootView;
	}
}
