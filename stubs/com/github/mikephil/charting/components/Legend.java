// Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves. Written from
// the calls of the game's stats-history screen: plain views that draw the bars and lines they are given.
package com.github.mikephil.charting.components;

/** The legend below the chart: a colour box and the label of each series. */
public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
