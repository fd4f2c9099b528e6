// Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves. Written from
// the calls of the game's stats-history screen: plain views that draw the bars and lines they are given.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Maps values to pixels of the content area: x steps [xChartMin, xChartMin + deltaX), each drawn at its
 * centre, across the width; y values [yChartMin, yChartMin + deltaY] from the bottom up.
 */
public class Transformer {

    private final ViewPortHandler viewPortHandler;
    private float xChartMin;
    private float deltaX = 1f;
    private float deltaY = 1f;
    private float yChartMin;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        this.xChartMin = xChartMin;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.yChartMin = yChartMin;
    }

    /** Turns the x, y value pairs in pts into pixels, in place. */
    public void pointValuesToPixel(float[] pts) {
        RectF content = viewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = content.left + (pts[i] - xChartMin + 0.5f) * content.width() / deltaX;
            pts[i + 1] = content.bottom - (pts[i + 1] - yChartMin) / deltaY * content.height();
        }
    }
}
