/*
 * Holds the x-axis settings for a chart built on the charting library's AxisBase: text labels,
 * label sizes, position, label count, offset and value formatter. Callers set these through
 * setters or the public fields and read them back through the getters.
 */
package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.DefaultXAxisValueFormatter;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class representing the x-axis labels settings.
 */
public class LabelledXAxis extends AxisBase {

    public List<String> labels = new ArrayList<String>();

    public int labelWidth = 1;

    public int labelRotatedWidth = 1;

    public int labelRotatedHeight = 1;

    public float yOffset = 0.f;
    public int labelCount = 4;
    public int axisLabelModulus = 1;
    public boolean avoidFirstLast = false;
    public boolean centerLabels = false;

    public XAxisValueFormatter valueFormatter = new DefaultXAxisValueFormatter();

    public XAxisPosition position = XAxisPosition.TOP;

    public LabelledXAxis() {
        super();
        // yOffset starts at 4 dp, converted to pixels for the current display density.
        yOffset = Utils.convertDpToPixel(4f);
    }

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public void setLabelCount(int lbl_count) {
        labelCount = lbl_count;
    }


    /**
     * Scans the labels in order and keeps the first one of greatest length, since a later label of
     * equal length fails the strict less-than test. An empty list gives the empty string.
     */
    public String getLongestLabel() {

        String longest = "";

        for (int i = 0; i < labels.size(); i++) {

            String s = labels.get(i);

            if (longest.length() < s.length()) {
                longest = s;
            }
        }

        return longest;
    }

    /**
     * Stores the given list itself, so later changes to that list show up in getLabels. A null
     * list would make getLongestLabel throw.
     */
    public void setLabels(List<String> values) {
        this.labels = values;
    }


    public float getYOffset() {
        return yOffset;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public XAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }


    public List<String> getLabels() {
        return labels;
    }

    public boolean isCenterLabelsEnabled() {
        return centerLabels;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLast;
    }


    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }
}
