// Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves. Written from
// the calls of the game's stats-history screen: plain views that draw the bars and lines they are given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws each series as bars, side by side within each x step. */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas, RectF content, float xRange, float yMin, float yMax) {
        int setCount = data.getDataSets().size();
        float stepWidth = content.width() / xRange;
        float zeroY = yPixel(content, yMin, yMax, Math.max(yMin, Math.min(yMax, 0f)));
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < setCount; s++) {
            IBarDataSet set = data.getDataSets().get(s);
            float groupWidth = stepWidth * (1f - set.getBarSpace());
            float barWidth = groupWidth / setCount;
            for (int k = 0; k < set.getEntryCount(); k++) {
                BarEntry entry = set.getEntryForIndex(k);
                float left = content.left + entry.getXIndex() * stepWidth + (stepWidth - groupWidth) / 2f + s * barWidth;
                float top = yPixel(content, yMin, yMax, entry.getVal());
                paint.setColor(set.getColor());
                canvas.drawRect(left, Math.min(top, zeroY), left + barWidth, Math.max(top, zeroY), paint);
                if (set.isDrawValuesEnabled()) {
                    // For a negative value this stub draws the value text above the zero line, at
                    // the bar's upper edge; MPAndroidChart draws it just below the bar's end.
                    drawValue(canvas, entry.getVal(), left + barWidth / 2f, Math.min(top, zeroY), set.getColor());
                }
            }
        }
    }
}
