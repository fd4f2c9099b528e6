/*
 * Plain holder pairing an x value and a data index with the data set they belong to; all three
 * fields stay publicly mutable.
 */
package unnamed;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class HighlightDetail {

    public float xValue;

    public int dataIndex;

    public IDataSet dataSet;

    public HighlightDetail(float x, int dataIndex, IDataSet dataSet) {
        this.xValue = x;
        this.dataIndex = dataIndex;
        this.dataSet = dataSet;
    }
}
