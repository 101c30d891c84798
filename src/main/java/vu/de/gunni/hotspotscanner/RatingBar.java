/*
 * Row of five star images that shows a 0 to 100 rating rounded to whole stars, with unfilled stars
 * drawn as ghost images when the view's tag is "show_ghosts" and left blank otherwise.
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import vu.de.gunni.hotspotscanner.free.R;

public class RatingBar extends LinearLayout {
	
	private ImageView[] stars;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Left padding of 10 density-independent pixels, rounded to the nearest pixel;
		// ScreenMetrics.density must be set before the view is created.
		setPadding((int)(ScreenMetrics.density * 10 + 0.5f), 0, 0, 0);
		stars = new ImageView[5];
		for (int i = 0; i < stars.length; ++i) {
			stars[i] = new ImageView(context);
			if ("show_ghosts".equals(getTag())) {
				stars[i].setImageResource(R.drawable.png_rating_good_ghost);
			} else {
				stars[i].setImageResource(android.R.color.transparent);
			}
			addView(stars[i]);
		}
	}
	
	public final void setRating(int rating) {
		if (rating >= 0) {
			setVisibility(View.VISIBLE);
			if (rating > 100) {
				rating = 100;
			}
			// Rounds to the nearest star: 50 gives (250+50)/100 = 3, 9 gives 0 and 10 gives 1.
			int level = (rating * 5 + 50) / 100;
			for (int i = 0; i < level; ++i) {
				stars[i].setImageResource(R.drawable.png_rating_good); 
			}
			for (int i = level; i < 5; ++i) {
				if ("show_ghosts".equals(getTag())) {
					stars[i].setImageResource(R.drawable.png_rating_good_ghost);
				} else {
					stars[i].setImageResource(android.R.color.transparent);
				}
			}
		} else {
			// Negative ratings hide the row but keep its space in the layout.
			setVisibility(View.INVISIBLE);
		}
	}
	
}
