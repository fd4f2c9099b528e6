package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

import jp.talveren.rpgplus.common.model.json.StatsHistoryMetaLabel;

/**
 * Renderer class for drawing multiple {@link StatsHistoryMetaLabel}s on the chart.
 */
public class StatsHistoryLineRenderer extends StatsHistoryRendererBase {

    public List<StatsHistoryMetaLabel> labels;

    /**
     * Initializes the renderer.
     * @param viewPortHandler The viewport handler for determining the visible chart area.
     * @param xAxis The xAxis controlling the values displayed.
     * @param trans The transformer to transform data from domain to pixels.
     * @param labels The list of {@link StatsHistoryMetaLabel} to show on the graph.
     */
    public StatsHistoryLineRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans,
                             List<StatsHistoryMetaLabel> labels) {
        super(viewPortHandler, xAxis, trans);
        this.labels = labels;
    }

    @Override
    public void drawLabels(Canvas c, float phaseY, PointF pointF) {
        // Only the x value is converted to pixels. pts[1] stays zero and the array is reused for
        // each label.
        float[] pts = new float[2];
        for (int i = 0; i < labels.size(); i++) {
            pts[0] = labels.get(i).value;
            transformer.pointValuesToPixel(pts);
            // Labels outside the visible x range are not drawn. The list index is passed, so the
            // labels keep their original positions.
            if (viewPortHandler.isInBoundsX(pts[0])) {
                drawLabel(c, labels.get(i).label, i, pts[0], phaseY, pointF, 0);
            }
        }
    }
}
