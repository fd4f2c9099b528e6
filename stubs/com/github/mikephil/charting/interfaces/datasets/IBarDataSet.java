// Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves. Written from
// the calls of the game's stats-history screen: plain views that draw the bars and lines they are given.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** A series of bars. */
public interface IBarDataSet extends IDataSet<BarEntry> {

    /** Space between neighbouring bars, as a fraction of an x step. */
    float getBarSpace();
}
