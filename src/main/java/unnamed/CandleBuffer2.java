/*
 * Fills the inherited float buffer with one vertical segment per candle entry, running from the
 * high shadow to the low shadow at the entry's x index, with both y values scaled by the Y
 * animation phase.
 */
package unnamed;

import com.github.mikephil.charting.buffer.AbstractBuffer;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

public class CandleBuffer2 extends AbstractBuffer<ICandleDataSet> {

    public CandleBuffer2(int size) {
        super(size);
    }

    @Override
    public void feed(ICandleDataSet set) {

        // The X phase limits how many entries are fed: with mFrom 0, mTo 10 and phaseX 0.55,
        // ceil(5.5) gives 6 entries.
        int size = (int) Math.ceil((mTo - mFrom) * phaseX + mFrom);

        for (int i = mFrom; i < size; i++) {
            CandleEntry e = set.getEntryForIndex(i);

            int x = e.mXIndex;
            float yTop = e.mShadowHigh * phaseY;
            float yBottom = e.mShadowLow * phaseY;

            buffer[index++] = x;
            buffer[index++] = yTop;
            buffer[index++] = x;
            buffer[index++] = yBottom;
        }

        reset();
    }
}
