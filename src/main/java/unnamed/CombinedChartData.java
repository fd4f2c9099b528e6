/*
 * Chart data that holds optional line, bar, candle, bubble and scatter sub-data in public fields
 * and gathers the non-null ones into one list.
 */
package unnamed;

import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartData extends BarLineScatterCandleBubbleData<IBarLineScatterCandleBubbleDataSet<?>> {

   public LineChartData       lineData;
   public BarChartData        barData;
   public CandleData          candleData;
   public BubbleData          bubbleData;
   public ScatterChartData    scatterData;

   /**
    * Builds a new list on each call in the fixed order line, candle, scatter, bubble, bar,
    * skipping nulls. With only barData and lineData set it returns [lineData, barData]; with none
    * set it returns an empty list.
    */
   public List<ChartData> getAllData() {
      List<ChartData> allData = new ArrayList<ChartData>();

      if (lineData != null)
         allData.add(lineData);
      if (candleData != null)
         allData.add(candleData);
      if (scatterData != null)
         allData.add(scatterData);
      if (bubbleData != null)
         allData.add(bubbleData);
      if (barData != null)
         allData.add(barData);

      return allData;
   }
}
