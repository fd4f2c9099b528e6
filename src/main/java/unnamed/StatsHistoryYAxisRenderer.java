/*
 * Replaces the chart's numeric y labels with the caller's text labels. renderAxisLabels styles a
 * paint from the axis settings, turns each label's value into a pixel height through the
 * transformer, and draws the text right-aligned beside the content area. The labels list is read
 * on every draw, so changes to it show on the next render.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

import jp.talveren.rpgplus.common.model.json.StatsHistoryMetaLabel;

/**
 * Draws the given {@link StatsHistoryMetaLabel}s left of the content area, each at the height of its value.
 */
public class StatsHistoryYAxisRenderer extends YAxisRenderer {

    public ViewPortHandler viewPortHandler;
    public YAxis yAxis;
    public Transformer transformer;
    public List<StatsHistoryMetaLabel> labels;
    public Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StatsHistoryYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer transformer,
                                     List<StatsHistoryMetaLabel> labels) {
        this.viewPortHandler = viewPortHandler;
        this.yAxis = yAxis;
        this.transformer = transformer;
        this.labels = labels;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!yAxis.isEnabled() || !yAxis.isDrawLabelsEnabled()) {
            return;
        }
        labelPaint.setTypeface(yAxis.getTypeface());
        labelPaint.setTextSize(Utils.convertDpToPixel(yAxis.getTextSize()));
        labelPaint.setColor(yAxis.getTextColor());
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        // With right alignment x is where each text ends, 5 dp left of the content area's left
        // edge.
        float x = viewPortHandler.getContentRect().left - Utils.convertDpToPixel(5f);
        // Only the y value is converted; labels outside the visible y range are not drawn.
        float[] pts = new float[2];
        for (int i = 0; i < labels.size(); i++) {
            // pointValuesToPixel converts the pair in place, so both entries are reset on each
            // pass.
            pts[0] = 0f;
            pts[1] = labels.get(i).value;
            transformer.pointValuesToPixel(pts);
            if (labels.get(i).label != null && viewPortHandler.isInBoundsY(pts[1])) {
                // Adding a third of the text size to the baseline roughly centres the text on the
                // value's line: 30 px text at y 200 gets baseline 210.
                c.drawText(labels.get(i).label, x, pts[1] + labelPaint.getTextSize() / 3f, labelPaint);
            }
        }
    }
}
