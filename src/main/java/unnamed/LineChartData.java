package unnamed;

import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Chart data object that holds a collection of ILineDataSet instances.
 */
public class LineChartData extends BarLineScatterCandleBubbleData<ILineDataSet> {

}
