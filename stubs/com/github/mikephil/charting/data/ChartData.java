// Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves. Written from
// the calls of the game's stats-history screen: plain views that draw the bars and lines they are given.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The x labels and the series of a chart. */
public class ChartData<T extends IDataSet<? extends Entry>> {

    private final List<String> xVals = new ArrayList<String>();
    private final List<T> dataSets = new ArrayList<T>();

    public ChartData() {
    }

    public void addXValue(String xVal) {
        xVals.add(xVal);
    }

    public List<String> getXVals() {
        return xVals;
    }

    public int getXValCount() {
        return xVals.size();
    }

    public void addDataSet(T dataSet) {
        dataSets.add(dataSet);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Turns the value labels of every series on or off. */
    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) {
            set.setDrawValues(enabled);
        }
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set.getEntryCount() > 0) {
                min = Math.min(min, set.getYMin());
            }
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set.getEntryCount() > 0) {
                max = Math.max(max, set.getYMax());
            }
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}
