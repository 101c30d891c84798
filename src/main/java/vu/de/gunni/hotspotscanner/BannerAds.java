package vu.de.gunni.hotspotscanner;

import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a banner may be placed on a page: centred at the top or at the bottom, one picked at
 * random. The instances are shared by every banner.
 */
final class BannerAds
{
	static final List<RelativeLayout.LayoutParams> layoutRules = new ArrayList<RelativeLayout.LayoutParams>();

	static
	{
		final RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		top.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutRules.add(top);

		final RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutRules.add(bottom);
	}
}
