/*
 * Chart buffer that writes the leading phaseX fraction of scatter entries as x,y float pairs: the
 * entry's x index and its value scaled by phaseY.
 */
package unnamed;

import com.github.mikephil.charting.buffer.AbstractBuffer;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

public class ScatterVertexBuffer extends AbstractBuffer<IScatterDataSet> {

    public ScatterVertexBuffer(int size) {
        super(size);
    }

    @Override
    public void feed(IScatterDataSet data) {

        // Example: 10 entries at phaseX 0.5 give 5.0, so indices 0 to 4 are fed; the buffer needs
        // 2 floats for each entry fed.
        float size = data.getEntryCount() * phaseX;

        for (int i = 0; i < size; i++) {

            Entry e = data.getEntryForIndex(i);
            addPoint(e.mXIndex, e.getVal() * phaseY);
        }

        reset();
    }

    public void addPoint(float x, float y) {
        buffer[index++] = x;
        buffer[index++] = y;
    }
}
