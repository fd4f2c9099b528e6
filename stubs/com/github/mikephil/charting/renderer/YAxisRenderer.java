// Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves. Written from
// the calls of the game's stats-history screen: plain views that draw the bars and lines they are given.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

/** Draws a y axis's labels in place of the chart's own (BarLineChartBase.setRendererLeftYAxis). */
public abstract class YAxisRenderer {

    /** Draws the labels beside the content area, which the chart's ViewPortHandler holds at that time. */
    public abstract void renderAxisLabels(Canvas c);
}
