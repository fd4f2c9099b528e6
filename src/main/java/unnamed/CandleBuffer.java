package unnamed;

import com.github.mikephil.charting.buffer.AbstractBuffer;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

/**
 * Buffer class for calculating and buffering candle paint positions.
 */
public class CandleBuffer extends AbstractBuffer<ICandleDataSet> {

    /**
     * inset applied to both sides of each candle
     */
    public float barWidth = 0f;

    public CandleBuffer(int size) {
        super(size);
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    @Override
    public void feed(ICandleDataSet data) {

        // Entries drawn so far grow with the animation phase and round up, e.g. mFrom=0, mTo=10,
        // phaseX=0.45 gives ceil(4.5)=5 entries. Each entry writes four floats.
        int size = (int) Math.ceil((mTo - mFrom) * phaseX + mFrom);

        for (int i = mFrom; i < size; i++) {

            CandleEntry entry = data.getEntryForIndex(i);

            // The horizontal span is 1.0 wide around entry.mXIndex, narrowed by barWidth on each
            // side, e.g. mXIndex=3, barWidth=0.1 gives 2.6 to 3.4.
            buffer[index++] = entry.mXIndex - 0.5f + barWidth;
            // Vertical values are scaled by phaseY so they grow with the animation.
            buffer[index++] = entry.mClose * phaseY;
            buffer[index++] = entry.mXIndex + 0.5f - barWidth;
            buffer[index++] = entry.mOpen * phaseY;
        }

        // Puts the write position back to the start for the next feed.
        reset();
    }
}
