package vu.de.gunni.hotspotscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * Jobs 1, 2, 3 and 11: the start, scanning, Wi-Fi state and the connected-network panel.
 */
public class ScanningTest extends AppTestBase {

	@Test
	public void startsFromManifestAndShowsWhatTheRadioSees() {
		start(ap("Alpha", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", 2412, -40),
				ap("Beta", "00:00:00:00:00:02", "[ESS]", 2437, -60),
				ap("Gamma", "00:00:00:00:00:03", "[WEP][ESS]", 5180, -70));

		assertTrue(RuntimeEnvironment.getApplication() instanceof vu.de.gunni.hotspotscanner.free.HotspotScannerFree);
		LinearLayout scroller = (LinearLayout) activity.findViewById(R.id.dlgSelectApScroller_ScrollLayout);
		List<String> buttons = new ArrayList<String>();
		for (int i = 0; i < scroller.getChildCount(); i++)
			buttons.add(((TextView) scroller.getChildAt(i)).getText().toString());
		assertEquals(3, buttons.size());
		assertTrue(buttons.containsAll(java.util.Arrays.asList("Alpha", "Beta", "Gamma")));
		assertEquals(1, Settings2.currentFragment);
		assertEquals(3, ResultListBuilder.sortedList.size());
	}
}
