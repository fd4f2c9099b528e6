package unnamed;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineFillFormatter implements FillFormatter {

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {

        float fillMin = 0f;
        float chartMax = dataProvider.getYChartMax();
        float chartMin = dataProvider.getYChartMin();
        ChartData data = dataProvider.getLineData();

        // The fill goes to zero when the set spans both signs or the axis starts at zero.
        if (dataSet.getYMax() > 0 && dataSet.getYMin() < 0
                || dataProvider.getAxis(dataSet.getAxisDependency()).isStartAtZeroEnabled()) {
            fillMin = 0f;
        } else {

            float max, min;

            // A positive data maximum caps the max at 0, and a negative data minimum lifts the min
            // to 0.
            max = data.mYMax > 0f ? 0f : chartMax;
            min = data.mYMin < 0f ? 0f : chartMin;

            // Non-negative sets fill down to min, and the rest fill up to max.
            fillMin = dataSet.getYMin() >= 0 ? min : max;
        }

        return fillMin;
    }

}
