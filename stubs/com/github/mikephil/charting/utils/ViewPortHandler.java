// Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves. Written from
// the calls of the game's stats-history screen: plain views that draw the bars and lines they are given.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The chart's content area (inside the axis labels), in pixels; the chart sets it each time it draws. */
public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }

    public boolean isInBoundsX(float x) {
        return contentRect.left <= x && x <= contentRect.right;
    }

    public boolean isInBoundsY(float y) {
        return contentRect.top <= y && y <= contentRect.bottom;
    }
}
