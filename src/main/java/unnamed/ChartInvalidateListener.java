/*
 * Redraws a chart on each frame of a value animation. postInvalidate schedules the redraw, so the
 * update may come from any thread.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.github.mikephil.charting.charts.Chart;

public class ChartInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Chart chart;

    public ChartInvalidateListener(Chart chart) {
        this.chart = chart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.chart.postInvalidate();
    }
}
