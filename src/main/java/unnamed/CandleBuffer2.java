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

        int size = (int) Math.ceil((f - e) * c + e);

        for (int i = e; i < size; i++) {
            // This local shadows the inherited e, which only sets where the loop starts.
            CandleEntry e = set.getEntryForIndex(i);

            int x = e.b;
            float yTop = e.d * d;
            float yBottom = e.e * d;

            // Each entry writes two points with the same x, so four values per entry.
            b[a++] = x;
            b[a++] = yTop;
            b[a++] = x;
            b[a++] = yBottom;
        }

        a();
    }
}
