// Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves. Written from
// the calls of the game's stats-history screen: plain views that draw the bars and lines they are given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Draws each series as a line through its values, with a circle at each value unless turned off. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas, RectF content, float xRange, float yMin, float yMax) {
        float density = getResources().getDisplayMetrics().density;
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            Path path = new Path();
            for (int k = 0; k < set.getEntryCount(); k++) {
                Entry entry = set.getEntryForIndex(k);
                float x = xPixel(content, xRange, entry.getXIndex());
                float y = yPixel(content, yMin, yMax, entry.getVal());
                if (k == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int k = 0; k < set.getEntryCount(); k++) {
                Entry entry = set.getEntryForIndex(k);
                float x = xPixel(content, xRange, entry.getXIndex());
                float y = yPixel(content, yMin, yMax, entry.getVal());
                if (set.isDrawCirclesEnabled()) {
                    // The circle radius is fixed at 3 dp in this stub and drawn in the line's
                    // colour, whereas MPAndroidChart takes each data set's own circle radius,
                    // which can be set with setCircleRadius.
                    canvas.drawCircle(x, y, 3f * density, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, entry.getVal(), x, y, set.getColor());
                }
            }
        }
    }
}
