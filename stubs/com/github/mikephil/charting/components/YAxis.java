// Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves. Written from
// the calls of the game's stats-history screen: plain views that draw the bars and lines they are given.
package com.github.mikephil.charting.components;

/** A y axis (left or right): its value range, fixed or taken from the data. */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency dependency;
    private Float axisMinValue;
    private Float axisMaxValue;
    private boolean startAtZero = true;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    /** The lowest value shown, for data whose lowest value is dataMin. */
    public float getAxisMinimum(float dataMin) {
        if (axisMinValue != null) {
            return axisMinValue;
        }
        return startAtZero ? Math.min(0f, dataMin) : dataMin;
    }

    /** The highest value shown, for data whose highest value is dataMax. */
    public float getAxisMaximum(float dataMax) {
        if (axisMaxValue != null) {
            return axisMaxValue;
        }
        return startAtZero ? Math.max(0f, dataMax) : dataMax;
    }
}
