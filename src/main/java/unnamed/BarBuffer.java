/*
 * Turns bar-chart entries into rectangles and stores each as four floats (left, top, right,
 * bottom) in the inherited buffer. The setters fix width, offset and inversion before feed is
 * called. feed works out an x position for each entry from its x-index, the data-set count,
 * barOffset and groupSpace. It then writes one rectangle for a plain entry, or one rectangle per
 * stack segment. Heights are scaled by phaseY, and phaseX limits how many entries are fed.
 */
package unnamed;

import com.github.mikephil.charting.buffer.AbstractBuffer;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Buffer that holds the rectangle coordinates of the bars of a BarChart.
 */
public class BarBuffer extends AbstractBuffer<IBarDataSet> {

    /** space left out of each bar, half of it on either side */
    public float barWidth = 0f;

    /** space between the groups of bars */
    public float groupSpace = 0f;

    public int barOffset = 0;
    public int dataSetCount = 1;

    public boolean stacked = false;
    public boolean inverted = false;

    public BarBuffer(int $capacity, float $groupSpace, int
            $dataSetCount, boolean $containsStacks) {
        super($capacity);
        groupSpace = $groupSpace;
        dataSetCount = $dataSetCount;
        stacked = $containsStacks;
    }

    public void setBarWidth(float $barWidth) {
        barWidth = $barWidth;
    }

    public void setBarOffset(int $offset) {
        barOffset = $offset;
    }

    public void setInverted(boolean $inverted) {
        inverted = $inverted;
    }

    /**
     * Appends the rectangle of one bar to the buffer.
     */
    public void addBar(float $left, float $top, float $right,
            float $bottom) {
        buffer[index++] = $left;
        buffer[index++] = $top;
        buffer[index++] = $right;
        buffer[index++] = $bottom;
    }

    @Override
    public void feed(IBarDataSet $data) {
        // size stays a float, so the loop stops at the first index that is not below it: with 10
        // entries and phaseX 0.35, size is 3.5 and entries 0 to 3 are fed.
        float size = $data.getEntryCount() * phaseX;
        int posInGroup = dataSetCount - 1;
        float halfBarWidth = barWidth / 2f;
        for (int i = 0; i < size; i++) {
            BarEntry e = $data.getEntryForIndex(i);
            int groupIndex = e.getXIndex();
            // Each group holds dataSetCount slots plus one. For example, with dataSetCount 3,
            // barOffset 1, groupIndex 2 and groupSpace 0.5, xInGroup is 2*2+2+1 = 7 and x is 7 + 1
            // + 0.25 = 8.25.
            float xInGroup = groupIndex * posInGroup + groupIndex + barOffset;
            float x = xInGroup + groupSpace * groupIndex + groupSpace / 2f;
            float y = e.getVal();
            float[] vals = e.getVals();

            // A single rectangle is used when stacking is off or the entry carries no per-segment
            // values; the bar narrows by halfBarWidth on each side of x±0.5.
            if (!stacked || vals == null) {
                float left = x - 0.5f + halfBarWidth;
                float right = x + 0.5f - halfBarWidth;

                float bottom;
                float top;
                // Inversion swaps the roles so that a positive value ends up in bottom; not
                // inverted, y = -3 gives top 0 and bottom -3.
                if (inverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (top > 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                addBar(left, top, right, bottom);
            } else {
                // Positive segments stack upward from 0, and negative ones stack from negY toward
                // 0. With vals {2,-1,3,-4} and negY starting at -5, the segments are 0..2, -5..-4,
                // 2..5 and -4..0.
                float posY = 0f;
                float negY = -e.getNegativeSum();

                // fill the stack
                for (int k = 0; k < vals.length; k++) {
                    float value = vals[k];
                    float start, end;

                    if (value >= 0f) {
                        end = posY + value;
                        start = posY;
                        posY = end;
                    } else {
                        start = negY;
                        end = negY + Math.abs(value);
                        negY = end;
                    }

                    float left = x - 0.5f + halfBarWidth;
                    float right = x + 0.5f - halfBarWidth;
                    float bottom1;
                    float top1;

                    if (inverted) {
                        bottom1 = start >= end ? start : end;
                        top1 = start <= end ? start : end;
                    } else {
                        top1 = start >= end ? start : end;
                        bottom1 = start <= end ? start : end;
                    }
                    // multiply the height of the rect with the phase
                    top1 *= phaseY;
                    // Both edges are scaled here, while the plain path scales only the non-zero
                    // edge.
                    bottom1 *= phaseY;

                    addBar(left, top1, right, bottom1);
                }
            }
        }

        // Called once every rectangle of this data set is written, so the next feed writes from
        // the start of the buffer again.
        reset();
    }
}
