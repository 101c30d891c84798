/*
 * Draws the signal chart view. onDraw lays out plotRect, the rotated axis title, the dBm grid and
 * either the 2.4 GHz channel labels or the 5 GHz slot labels. drawNetworks then draws each access
 * point of the chosen band as a half-ellipse whose peak follows currentLevel, and stores its
 * Region on the access point. The touch listener saves the touch-down point in touchX and touchY,
 * and the click listeners test those stored regions against it, so tap targets exist only after a
 * draw.
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vu.de.gunni.hotspotscanner.free.R;

/**
 * Plots access points as arcs by signal level: channelGraphBand 0 uses a 2.4 GHz frequency axis,
 * otherwise equal slots per channel in channelList5000.
 */
public final class SignalChart extends View
{
	private Paint paint;
	private int backgroundColor;
	private Rect plotRect; // inside axis,text,etc.
	/**
	 * Set in onDraw to plot width / 94, so the x axis spans 94 MHz starting at 2401 MHz. It must
	 * be set before the channel labels and arcs are drawn.
	 */
	private float pixelsPerMhz;
	/**
	 * Set in drawNetworks to plot height / 80, so the y axis spans 80 dB, from -20 dBm at the top
	 * to -100 dBm at the bottom.
	 */
	private float pixelsPerDb;
	/**
	 * The constructor casts the context, so the chart must be built by a MainActivity.
	 */
	final MainActivity activity;
	int touchX, touchY;

	public SignalChart(final Context context)
	{
		super(context);
		activity = (MainActivity) context;
		// Needed for the long-click listener's openContextMenu call on this view.
		activity.registerForContextMenu(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		float defaultSize = paint.getTextSize();
		paint.setTextSize(defaultSize * ScreenMetrics.density);
		backgroundColor = getResources().getColor(R.color.colGraphicalBackground);
		pixelsPerMhz = 0.0f;
		plotRect = new Rect(0, 0, 0, 0);
		touchX = touchY = 0;
		setOnTouchListener(new ChartTouchListener(this));
		setOnClickListener(new ChartClickListener(this));
		setOnLongClickListener(new ChartLongClickListener(this));
	}

	private Region drawArcSegment(final Canvas canvas, final int iLeft, final int iTop, final int iRight, final int iBottom,
								  final int zenithY, final int selection_state)
	{
		final int midY = (iTop + iBottom) / 2;
		// The ellipse is centered vertically on midY, so its upper half rises from midY to
		// zenithY. Callers pass iTop equal to iBottom; with both at 400 and zenithY at 250, the
		// bounds run from 250 to 550 and the arc peaks at 250.
		RectF bounds = new RectF(iLeft, zenithY, iRight, midY + (midY - zenithY));

		// A nonzero state first fills the half-ellipse with a translucent copy of the current
		// color, at alpha 70 for state 1 and 40 otherwise. Color and style are then restored so
		// the outline is drawn unchanged.
		if(0 != selection_state)
		{
			final int saved_color = paint.getColor();
			Paint.Style saved_style = paint.getStyle();
			int alpha = (1 == selection_state) ? 70 : 40;
			int r = Color.red(saved_color);
			int g = Color.green(saved_color);
			int b = Color.blue(saved_color);
			paint.setColor(Color.argb(alpha, r, g, b));

			paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(bounds, -180, 180, false, paint); // fill

			paint.setStyle(saved_style);
			paint.setColor(saved_color);
		}

		canvas.drawArc(bounds, -180, 180, false, paint); // stroke

		Region hitRegion = new Region();
		Path oval = new Path();
		oval.addArc(bounds, -180, 180);
		// The clip rectangle keeps only the area between the arc and the baseline, which becomes
		// the tap target.
		hitRegion.setPath(oval, new Region(iLeft, zenithY, iRight, midY));
		return hitRegion;
	}

	private void drawChannelLabels(final Canvas canvas)
	{
		final WifiChannel[] channels = WifiChannel.bandChannels(0);
		final Rect stringRect = new Rect();
		float lastLabel_end = 0;

		for(int i = 0; i < channels.length; ++i)
		{
			final int WIFI_BAND2400_FIRST = 2401;
			// x grows with frequency from 2401 MHz; a channel at 2412 MHz sits 11 MHz in, which is
			// 55 px at 5 px per MHz.
			float xCenter = plotRect.left + (channels[i].getFrequency() - WIFI_BAND2400_FIRST) * pixelsPerMhz;

			final int channel_nr = channels[i].getChannel();
			// binarySearch requires channelList2400 to be sorted ascending; the same holds for
			// channelList5000 and ScanResults.ignoredBssids.
			final boolean selected = (Arrays.binarySearch(AppSettings.channelList2400, channel_nr) >= 0);
			paint.setColor(selected ? Color.GRAY : Color.DKGRAY);

			final String label = String.valueOf(channel_nr);
			paint.getTextBounds(label, 0, label.length(), stringRect);
			float xLeft = xCenter - (stringRect.width() / 2);
			// A label that starts more than 5 px past the last first-row label goes on the first
			// row. Otherwise it gets a tick mark and drops to a second row, and lastLabel_end is
			// not advanced.
			if(xLeft - lastLabel_end > 5f)
			{
				lastLabel_end = xLeft + stringRect.width();
				canvas.drawText(label, xLeft, plotRect.bottom + 5 + stringRect.height(), paint);
			}
			else
			{
				canvas.drawLine(xCenter, plotRect.bottom + 1, xCenter, plotRect.bottom + 1 + stringRect.height(), paint);
				canvas.drawText(label, xLeft, plotRect.bottom + 5 + stringRect.height() * 2, paint);
			}
		}
	}

	private void drawNetworkLabel(final Canvas canvas, final PointF location, final int color,
								  final AccessPoint network, final int selection_state)
	{
		final String ssid = network.ssid;
		final Rect stringRect = new Rect();
		paint.getTextBounds(ssid, 0, ssid.length(), stringRect);
		float x = location.x - stringRect.width() / 2;
		float y = location.y - 5f;

		paint.setColor(color);
		Typeface savedTypeface = null;
		// The exact selected network is drawn bold, and the previous typeface is restored
		// afterwards so later text stays regular.
		if(1 == selection_state)
		{
			savedTypeface = paint.getTypeface();
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		canvas.drawText(ssid, x, y, paint);
		if(1 == selection_state)
			paint.setTypeface(savedTypeface);

		if(AppSettings.showOpenNetworkIndicator)
		{
			final boolean encrypted = network.wep || network.wpa || network.wpa2;
			if(!encrypted)
			{
				// The marker is chosen once and then cached: the glyph in open_lock if the font
				// gives it nonzero bounds, otherwise the text (*).
				if(null == LockSymbol.symbol)
				{
					final Rect lockSymbolBounds = new Rect();
					final String open_lock = "\uD83D\uDD13"; // U+1f513
					paint.getTextBounds(open_lock, 0, open_lock.length(), lockSymbolBounds);
					if(lockSymbolBounds.width() > 0 && lockSymbolBounds.height() > 0)
						LockSymbol.symbol = open_lock;
					else
						LockSymbol.symbol = "(*)";
				}
				final float DISTANCE_PX = 1f;
				canvas.drawText(LockSymbol.symbol, x + DISTANCE_PX + stringRect.width(), (y - stringRect.height() / 3),
						paint);
			}
		}
	}

	private void drawNetworks(final Canvas canvas, final List<AnimatedAccessPoint> networks)
	{
		pixelsPerDb = plotRect.height() / 80.0f;
		final PointF labelAnchor = new PointF(); // reuse to avoid
													// reallocating
		for(int i = networks.size() - 1; i >= 0; --i)
		{
			final AnimatedAccessPoint animatedAp = networks.get(i);
			if(animatedAp.band == AppSettings.channelGraphBand)
			{
				final int ringColor = ColorAssignment.colorFor(animatedAp).color;
				// The state is 1 for the chosen SSID and BSSID, -1 for another BSSID of the chosen
				// SSID when mergeDuplicates is 1, and 0 for anything else. It sets the fill alpha,
				// the stroke width and whether the label is bold.
				int selection_state = 0;
				if(animatedAp.ssid.equals(AppSettings.myApSsid) && animatedAp.bssid.equals(AppSettings.myApBssid))
					selection_state = 1;
				else if((1 == AppSettings.mergeDuplicates)
						&& (animatedAp.ssid.equals(AppSettings.myApSsid)))
				{
					selection_state = -1;
				}

				if(AppSettings.channelGraphBand == 0)
				{
					final int base_level = -20;
					// On a 400 px plot at 5 px per dB, a level of -60 dBm puts the peak 200 px
					// below the top.
					final float zenithY = plotRect.top + (base_level - animatedAp.currentLevel) * pixelsPerDb;
					final int WIFI_BAND2400_FIRST = 2401;
					// The arc spans 22 MHz centered on the channel frequency. For 2437 MHz the
					// left edge is 25 MHz in, which is 125 px at 5 px per MHz, and the arc is 110
					// px wide.
					final float plotLeft = plotRect.left + (animatedAp.frequency - WIFI_BAND2400_FIRST - 11) * pixelsPerMhz;
					final int CHANNEL_BAND_WIDTH = 22;
					final float arcWidth = pixelsPerMhz * CHANNEL_BAND_WIDTH;
					final float plotRight = plotLeft + arcWidth;
					final float plotCenter = (plotLeft + plotRight) / 2.0f;
					final boolean selected = (Arrays.binarySearch(AppSettings.channelList2400, animatedAp.channel) >= 0);
					final boolean blocked = (Collections.binarySearch(ScanResults.ignoredBssids, animatedAp.bssid) >= 0);
					int effectiveColor = ringColor;
					if(!selected || blocked)
					{
						// grey out, keeping the alpha
						final int grey = ((ringColor & 0xFF) + ((ringColor >> 8) & 0xFF) + ((ringColor >> 16) & 0xFF)) / 3;
						effectiveColor = grey | ((ringColor & 0xFF000000) | (grey << 16) | (grey << 8));
					}
					paint.setColor(effectiveColor);
					final int iLeft = Math.round(plotLeft);
					final int iTop = plotRect.bottom;
					final int iRight = Math.round(plotRight);
					final int iBottom = Math.round(plotCenter);
					final int iZenithY = Math.round(zenithY);						
					final float prevStroke = paint.getStrokeWidth();
					final int strokeDp = (1 == selection_state) ? 4 : 2;
					final int strokeWidth = Math.round(strokeDp * ScreenMetrics.density);
					Region hitRegion = null;
					// A peak that rounds onto the baseline, as at -100 dBm, draws no arc.
					// hitRegion then stays null, so neither a label nor a tap target appears.
					if(iTop != iZenithY)
					{
						paint.setStrokeWidth(strokeWidth);
						if(animatedAp.dashed)
							paint.setPathEffect(PathEffects.dashed);
						// Insetting each end by half the stroke width keeps the thick outline
						// inside the 22 MHz span.
						hitRegion = drawArcSegment(canvas, iLeft + strokeWidth / 2, iTop, iRight - strokeWidth / 2, iTop,
								iZenithY, selection_state);
						if(animatedAp.dashed)
							paint.setPathEffect(null);
						paint.setStrokeWidth(prevStroke);
					}
					labelAnchor.x = plotCenter;
					labelAnchor.y = zenithY;
					if(null != hitRegion)
						drawNetworkLabel(canvas, labelAnchor, effectiveColor, animatedAp, selection_state);
					animatedAp.hitRegion = hitRegion;
				}
				else
				{
					Region hitRegion = null;
					// A channel not in channelList5000 gets no arc, label or region.
					final int channelIndex = Arrays.binarySearch(AppSettings.channelList5000, animatedAp.channel);
					if(channelIndex >= 0)
					{
						// Each configured 5 GHz channel gets an equal slot: 10 channels on a 500
						// px plot give 50 px slots, with index 3 starting 150 px in.
						final float slotWidth = ((float) plotRect.width()) / AppSettings.channelList5000.length;
						final float plotLeft = channelIndex * slotWidth + plotRect.left;
						final int base_level = -20;
						final float plotTop = plotRect.top + (base_level - animatedAp.currentLevel) * pixelsPerDb;
						final float plotRight = plotLeft + slotWidth;
						final float plotCenter = (plotLeft + plotRight) / 2.0f;
						paint.setColor(ringColor);
						final int iLeft = Math.round(plotLeft);
						final int iTop = plotRect.bottom;
						final int iRight = Math.round(plotRight);
						final int iBottom = Math.round(plotCenter);
						final int iZenithY = Math.round(plotTop);						
						final float prevStroke = paint.getStrokeWidth();
						final int strokeDp = (1 == selection_state) ? 4 : 2;
						final int strokeWidth = Math.round(strokeDp * ScreenMetrics.density);
						if(iTop != iZenithY)
						{
							paint.setStrokeWidth(strokeWidth);
							if(animatedAp.dashed)
								paint.setPathEffect(PathEffects.dashed);
							hitRegion = drawArcSegment(canvas, iLeft + strokeWidth / 2, iTop, iRight - strokeWidth / 2,
									iTop, iZenithY, selection_state);
							if(animatedAp.dashed)
								paint.setPathEffect(null);
							paint.setStrokeWidth(prevStroke);
						}
						labelAnchor.x = plotCenter;
						labelAnchor.y = plotTop;
						canvas.save();
						paint.setColor(Color.GRAY);
						String label = String.valueOf(animatedAp.channel);
						final Rect stringRect = new Rect();
						paint.getTextBounds(label, 0, label.length(), stringRect);
						final float vAdjust = stringRect.height() / 2;
						final float hAdjust = stringRect.width();
						// Rotating -90 degrees about the text anchor makes the channel number read
						// upwards below the baseline; save and restore undo the rotation.
						canvas.rotate(-90, plotCenter + vAdjust, iTop + hAdjust);
						canvas.drawText(label, plotCenter + vAdjust - 5, iTop + hAdjust, paint);
						canvas.restore();
					}
					if(null != hitRegion)
					{
						drawNetworkLabel(canvas, labelAnchor, ringColor, animatedAp, selection_state);
					}
					animatedAp.hitRegion = hitRegion;
				}
			}
		}
	}

	private void drawFrequencyAxis(final Canvas canvas)
	{
		// Uses the same slot geometry as the 5 GHz arcs, so each rotated channel label sits under
		// the center of its arc.
		float slotWidth = ((float) plotRect.width()) / AppSettings.channelList5000.length;
		for(int i = 0; i < AppSettings.channelList5000.length; ++i)
		{
			float left = plotRect.left + i * slotWidth;
			float right = left + slotWidth;
			float left_bottom_y = plotRect.bottom;
			canvas.save();
			paint.setColor(Color.DKGRAY);

			String label = String.valueOf(AppSettings.channelList5000[i]);
			final Rect stringRect = new Rect();
			paint.getTextBounds(label, 0, label.length(), stringRect);
			final float vAdjust = stringRect.height() / 2;
			final float hAdjust = stringRect.width();
			final float center = (left + right) / 2f;
			canvas.rotate(-90, center + vAdjust, left_bottom_y + hAdjust);
			canvas.drawText(label, center + vAdjust - 5, left_bottom_y + hAdjust, paint);
			canvas.restore();
		}
	}

	@Override
	protected final void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);
		paint.setColor(Color.WHITE);

		int width = getWidth();
		int height = getHeight();
		final Rect boundingRect = new Rect(5, 5, width - 5, height - 5);

		String title = activity.getString(R.string.strSignalStrengthDbm);
		final Rect stringRect = new Rect();
		paint.getTextBounds(title, 0, title.length(), stringRect);

		final Rect signalStrengthLabelRect = new Rect(stringRect);

		plotRect = new Rect(boundingRect);
		// The left edge moves in by the title's text height for the rotated title, then by the
		// width of -90 plus 10 px for the dBm labels. The bottom rises by two label heights plus
		// 24 px to make room for two rows of channel labels.
		plotRect.left += stringRect.height();

		paint.getTextBounds("-90", 0, 3, stringRect);
		int dBmLabelWidth = stringRect.width();

		plotRect.left += dBmLabelWidth + 10;
		plotRect.bottom -= stringRect.height() * 2 + 24; // push
															// frequency
															// labels
															// down
		paint.setColor(backgroundColor); // plot backdrop
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(plotRect, paint);

		paint.setStyle(Paint.Style.STROKE); // hollow plot border
		paint.setColor(Color.WHITE);
		// Antialiasing is off for the border so the one-pixel outline stays sharp, then turned
		// back on for text and arcs.
		paint.setAntiAlias(false);
		canvas.drawRect(plotRect, paint);
		paint.setAntiAlias(true);

		paint.setColor(Color.GRAY);
		canvas.save();
		float xAdjust = boundingRect.left + signalStrengthLabelRect.height() - 2;
		float yAdjust = (plotRect.height() + signalStrengthLabelRect.width()) / 2;
		// Keeps yAdjust at least as large as the title width so the rotated title does not run
		// past the top edge.
		if(signalStrengthLabelRect.width() > yAdjust)
			yAdjust = signalStrengthLabelRect.width();
		canvas.rotate(-90, xAdjust, yAdjust);
		canvas.drawText(title, xAdjust, yAdjust, paint); // "signal strength", rotated
		canvas.restore();

		// Eight bands of 10 dB cover the 80 dB axis. Grid lines start one step below the top and
		// are labeled -30, -40 and onward.
		final int lineCount = 8;
		float dy = plotRect.height() / (float) lineCount;
		final Path linePath = new Path();
		int dBm = -30;
		for(float y = plotRect.top + dy; y < plotRect.height(); y += dy)
		{
			linePath.moveTo(plotRect.left, y);
			linePath.lineTo(plotRect.right, y);
			paint.setPathEffect(PathEffects.dotted);
			canvas.drawPath(linePath, paint);
			paint.setPathEffect(null);

			final String dBmText = String.valueOf(dBm);
			final Rect textRect = new Rect();
			paint.getTextBounds(dBmText, 0, dBmText.length(), textRect);
			canvas.drawText(dBmText, plotRect.left - 5 - textRect.width(), y + textRect.height() / 2, paint);
			dBm -= 10;
		}

		pixelsPerMhz = plotRect.width() / 94f;
		title = activity.getString(R.string.strWifiChannels);
		paint.getTextBounds(title, 0, title.length(), stringRect);
		canvas.drawText(title, plotRect.left, boundingRect.bottom, paint); // channel
																			// label
		if(AppSettings.channelGraphBand == 0)
			drawChannelLabels(canvas);
		else
			drawFrequencyAxis(canvas);
		if(ResultListBuilder.sortedList.size() > 0)
			drawNetworks(canvas, ResultListBuilder.sortedList);
	}
}
