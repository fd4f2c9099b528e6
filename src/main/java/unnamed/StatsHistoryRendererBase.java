package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Base of the stats history x axis renderers: puts the labels above or below the content area, as the
 * axis's position says, and leaves which labels to draw, and where along the axis, to drawLabels.
 */
public abstract class StatsHistoryRendererBase extends XAxisRenderer {

    public ViewPortHandler viewPortHandler;
    public XAxis xAxis;
    public Transformer transformer;
    public Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StatsHistoryRendererBase(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer transformer) {
        this.viewPortHandler = viewPortHandler;
        this.xAxis = xAxis;
        this.transformer = transformer;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) {
            return;
        }
        labelPaint.setTypeface(xAxis.getTypeface());
        labelPaint.setTextSize(Utils.convertDpToPixel(xAxis.getTextSize()));
        labelPaint.setColor(xAxis.getTextColor());
        RectF content = viewPortHandler.getContentRect();
        float gap = Utils.convertDpToPixel(4f);
        XAxis.XAxisPosition position = xAxis.getPosition();
        if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
            drawLabels(c, content.top - gap, new PointF(0.5f, 1f));
        }
        if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
            drawLabels(c, content.bottom + gap, new PointF(0.5f, 0f));
        }
        if (position == XAxis.XAxisPosition.TOP_INSIDE) {
            drawLabels(c, content.top + gap, new PointF(0.5f, 0f));
        }
        if (position == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            drawLabels(c, content.bottom - gap, new PointF(0.5f, 1f));
        }
    }

    /** Draws the labels with their anchor at pixel y pos (see drawLabel). */
    public abstract void drawLabels(Canvas c, float pos, PointF anchor);

    /**
     * Draws label so that its anchor point (fractions of the text's width and height from its top left)
     * lies at x, y, turned by angleDegrees around that point. index is the label's place in its list.
     */
    public void drawLabel(Canvas c, String label, int index, float x, float y, PointF anchor, float angleDegrees) {
        if (label == null) {
            return;
        }
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float width = labelPaint.measureText(label);
        float height = metrics.descent - metrics.ascent;
        labelPaint.setTextAlign(Paint.Align.LEFT);
        c.save();
        c.rotate(angleDegrees, x, y);
        c.drawText(label, x - width * anchor.x, y - height * anchor.y - metrics.ascent, labelPaint);
        c.restore();
    }
}
