/*
 * Candle-chart data container that adds nothing to its chart-library base, only fixing the data
 * set type.
 */
package unnamed;

import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

public class CandleData extends BarLineScatterCandleBubbleData<ICandleDataSet> {}
