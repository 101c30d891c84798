/*
 * Plots signal strength across 50 scan slots, one line per shown access point. onDraw lays out the
 * plot box beside a rotated axis label and dBm tick labels, draws a dotted grid, then calls
 * drawSeries for each entry of ScanHistory.shownItems. drawSeries reads each slot of
 * ScanHistory.signalLevels at the access point's index in the known list and starts its path at
 * the first sample above -100 dBm; the network matching the stored SSID and BSSID gets a
 * translucent fill and a doubled stroke, and dashed entries use a dash effect.
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

import vu.de.gunni.hotspotscanner.free.R;

public final class TimeGraphView
  extends View
{
  private final MainActivity activity;
  private int backgroundColor;
  private Paint paint;
  private Rect plotBounds;
  private float strokeWidth;
  
  public TimeGraphView(Context context)
  {
    super(context);
    this.activity = ((MainActivity)context);
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setTextSize(this.paint.getTextSize() * ScreenMetrics.density);
    this.backgroundColor = getResources().getColor(R.color.colGraphicalBackground);
    this.strokeWidth = (2.0F * ScreenMetrics.density);
  }
  
  private void drawSeries(Canvas canvas, float yScale, float xStep, AccessPoint accessPoint)
  {
    // An access point no longer in the known list has no column in the history and draws nothing.
    int index = accessPoint.indexIn(ScanHistory.knownAccessPoints);
    if (index < 0) {
      return;
    }
    Path path = new Path();
    float baseline = this.plotBounds.bottom - 1;
    float startX = -1.0F;
    float x = -1.0F;
    for (int i = 0; i < 50; i++)
    {
      ArrayList levels = ScanHistory.signalLevels[i];
      // Null slots hold no scan yet and add no point.
      if (levels != null)
      {
        int level = (Integer)levels.get(index);
        x = this.plotBounds.left + 3 + i * xStep;
        // -100 to -20 dBm spans the plot height since yScale is height / 80; with a 400 px plot,
        // -60 dBm gives 40 × 5 = 200 px above the bottom edge.
        float y = this.plotBounds.bottom - 1 - (level + 100) * yScale;
        if (startX != -1.0F)
        {
          // Once the line has started, every later sample extends it, including readings at -100
          // or below.
          path.lineTo(x, y);
        }
        else if (level > -100)
        {
          // A curve that starts after the first sample rises from the baseline
          if (i != 0)
          {
            path.moveTo(x, baseline);
            path.lineTo(x, y);
            startX = x;
          }
          else
          {
            path.moveTo(x, y);
            startX = x;
          }
        }
      }
    }
    int color = ColorAssignment.colorFor(accessPoint).color;
    if (startX != -1.0F)
    {
      if (MainActivity.matchesSsidBssid(accessPoint, AppSettings.myApSsid, AppSettings.myApBssid))
      {
        // Fill the area below the highlighted network's curve
        Path fillPath = new Path(path);
        // Dropping to the baseline at the last and first x closes the area under the curve, which
        // is shaded at alpha 70.
        fillPath.lineTo(x, baseline);
        fillPath.lineTo(startX, baseline);
        fillPath.close();
        Paint.Style style = this.paint.getStyle();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.argb(70, Color.red(color), Color.green(color), Color.blue(color)));
        canvas.drawPath(fillPath, this.paint);
        this.paint.setColor(color);
        // The style is restored so the curve itself is stroked, here at double width.
        this.paint.setStyle(style);
        this.paint.setStrokeWidth(2.0F * this.strokeWidth);
      }
      else
      {
        this.paint.setStrokeWidth(this.strokeWidth);
      }
      if (accessPoint.dashed) {
        this.paint.setPathEffect(PathEffects.dashed);
      }
      this.paint.setColor(color);
      canvas.drawPath(path, this.paint);
      if (accessPoint.dashed) {
        // Clearing the effect keeps later series and grid text from inheriting the dashes.
        this.paint.setPathEffect(null);
      }
    }
  }
  
  @Override
  public final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    this.paint.setColor(Color.WHITE);
    this.paint.setStrokeWidth(0.0F);
    int width = getWidth();
    int height = getHeight();
    // A 5 px margin surrounds everything drawn.
    Rect outerBounds = new Rect(5, 5, -5 + width, -5 + height);
    this.plotBounds = new Rect(outerBounds);
    Rect textBounds = new Rect();
    String axisLabel = this.activity.getString(R.string.strSignalStrengthDbm);
    this.paint.getTextBounds(axisLabel, 0, axisLabel.length(), textBounds);
    Rect labelBounds = new Rect(textBounds);
    this.plotBounds.left = (textBounds.height() + this.plotBounds.left);
    this.paint.getTextBounds("-90", 0, "-90".length(), textBounds);
    // The plot's left edge leaves room for the rotated axis label's height, the tick text "-90"
    // and two 5 px gaps.
    this.plotBounds.left = (5 + (textBounds.width() + 5 + this.plotBounds.left));
    this.paint.setColor(this.backgroundColor);
    this.paint.setStyle(Paint.Style.FILL);
    canvas.drawRect(this.plotBounds, this.paint);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setColor(Color.WHITE);
    this.paint.setAntiAlias(false);
    canvas.drawRect(this.plotBounds, this.paint);
    this.paint.setAntiAlias(true);
    this.paint.setColor(Color.GRAY);
    canvas.save();
    int labelX = -2 + (outerBounds.left + labelBounds.height());
    // Rotated by -90 degrees the label reads upward from its anchor, so starting at (height +
    // width) / 2 centres a label of that width vertically.
    int labelY = labelBounds.width() + (height - labelBounds.width()) / 2;
    canvas.rotate(-90.0F, labelX, labelY);
    canvas.drawText(axisLabel, labelX, labelY, this.paint);
    canvas.restore();
    float gridStep = this.plotBounds.height() / 8.0F;
    Path gridPath = new Path();
    int level = -30;
    // Lines fall at each eighth of the plot height, labelled from -30 down in 10 dB steps,
    // matching the yScale mapping; line k sits at -20 - 10k dBm.
    for (float y = gridStep + this.plotBounds.top; y < this.plotBounds.height(); y += gridStep)
    {
      gridPath.moveTo(this.plotBounds.left, y);
      gridPath.lineTo(this.plotBounds.right, y);
      this.paint.setPathEffect(PathEffects.dotted);
      canvas.drawPath(gridPath, this.paint);
      this.paint.setPathEffect(null);
      String levelText = String.valueOf(level);
      Rect levelBounds = new Rect();
      this.paint.getTextBounds(levelText, 0, levelText.length(), levelBounds);
      canvas.drawText(levelText, this.plotBounds.left - 5 - levelBounds.width(), y + levelBounds.height() / 2, this.paint);
      level -= 10;
    }
    float yScale = this.plotBounds.height() / 80.0F;
    // The 50 slots span the width inset 3 px on each side: slot 0 at left + 3, slot 49 at right -
    // 3.
    float xStep = (-6 + this.plotBounds.width()) / 49.0F;
    for (int i = 0; i < ScanHistory.shownItems.size(); i++) {
      drawSeries(canvas, yScale, xStep, (AccessPoint)ScanHistory.shownItems.get(i));
    }
  }
}
