/*
 * Deferred task that applies the stored left, top, right and bottom offsets to a chart's viewport.
 * It then rebuilds the chart's offset and value-to-pixel matrices so that drawing uses the new
 * bounds.
 */
package unnamed;

import com.github.mikephil.charting.charts.BarLineChartBase;

public class ChartViewportRunnable implements Runnable {

    public final BarLineChartBase chart;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public ChartViewportRunnable(BarLineChartBase chart, float left, float top, float right, float bottom) {
        this.chart = chart;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        this.chart.mViewPortHandler.restrainViewPort(this.left, this.top, this.right, this.bottom);
        // Both matrices are rebuilt after the viewport changes, offset matrix first.
        this.chart.prepareOffsetMatrix();
        this.chart.prepareValuePxMatrix();
    }
}
