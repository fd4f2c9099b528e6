package unnamed;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.renderer.DataRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer for a combined chart that delegates to one sub-renderer per
 * chart type present in the chart's data.
 */
public class CombinedChartRenderer extends DataRenderer {

    /**
     * a list that contains all created renderers
     */
    public List<DataRenderer> subRenderers;

    /**
     * The superclass is set up first; the sub-renderers are then built from the chart's current
     * data.
     */
    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator,
                                 ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        createRenderers(chart, animator, viewPortHandler);
    }

    /**
     * Creates the renderers needed for this combined-renderer in the chart's draw order.
     */
    public void createRenderers(CombinedChart chart, ChartAnimator animator,
                                ViewPortHandler viewPortHandler) {
        // The list is rebuilt on every call, in the order given by chart.getDrawOrder(). Types
        // without data get no renderer, so with no data at all every draw call does nothing.
        subRenderers = new ArrayList<>();
        for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {
            // Ordinals map 0 bar, 1 bubble, 2 line, 3 candle, 4 scatter. Reordering that enum
            // changes the mapping, and other ordinals are ignored.
            switch (order.ordinal()) {
                case 0:
                    if (chart.getBarData() != null)
                        subRenderers.add(new BarChartRendererBase(chart, animator, viewPortHandler));
                    break;

                case 1:
                    if (chart.getBubbleData() != null)
                        subRenderers.add(new BubbleRenderer(chart, animator, viewPortHandler));
                    break;

                case 2:
                    if (chart.getLineData() != null)
                        subRenderers.add(new LineRenderer(chart, animator, viewPortHandler));
                    break;

                case 3:
                    if (chart.getCandleData() != null)
                        subRenderers.add(new CandleStickRenderer(chart, animator, viewPortHandler));
                    break;

                case 4:
                    if (chart.getScatterData() != null)
                        subRenderers.add(new ScatterRenderer(chart, animator, viewPortHandler));
                    break;
            }
        }
    }

    @Override
    public void initBuffers() {

        // Each sub-renderer sets up its own buffers.
        for (DataRenderer renderer : subRenderers) {
            renderer.initBuffers();
        }
    }

    @Override
    public void drawData(Canvas c) {

        // Sub-renderers draw in list order, so later ones paint over earlier ones.
        for (DataRenderer renderer : subRenderers) {
            renderer.drawData(c);
        }
    }

    @Override
    public void drawValues(Canvas c) {

        for (DataRenderer renderer : subRenderers) {
            renderer.drawValues(c);
        }
    }

    @Override
    public void drawExtras(Canvas c) {

        for (DataRenderer renderer : subRenderers) {
            renderer.drawExtras(c);
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        // The same highlight array goes to every sub-renderer.
        for (DataRenderer renderer : subRenderers) {
            renderer.drawHighlighted(c, indices);
        }
    }

    @Override
    public void calcXBounds(BarLineScatterCandleBubbleDataProvider chart, int xAxisModulus) {
        // Forwards the call to each sub-renderer with the same provider and modulus.
        for (DataRenderer renderer : subRenderers) {
            renderer.calcXBounds(chart, xAxisModulus);
        }
    }
}
