package unnamed;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

/**
 * ChartData object that holds the data sets of a radar chart.
 */
public class RadarChartData extends ChartData<IRadarDataSet> {
}
