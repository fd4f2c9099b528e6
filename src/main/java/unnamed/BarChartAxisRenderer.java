/*
 * Draws a bar chart's category axis down the left and/or right edge of the content area, so
 * category labels and grid lines are placed by y coordinate. computeAxisValues must run before
 * drawing: it stores the labels and measures the widest one with the same paint settings used to
 * draw. Each category index j from minX to maxX, stepping by axisLabelModulus, becomes a chart
 * value from the data set count and group space. trans maps that value to pixels, and positions
 * outside the view port's y bounds are skipped. Limit lines are horizontal paths spanning the
 * content width, each with an optional text label.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class BarChartAxisRenderer extends BaseRenderer {

    public BarChartAxisRenderer(ViewPortHandler viewPortHandler, LabelledXAxis xAxis, Transformer trans, BarChart chart) {
        super(viewPortHandler, xAxis, trans, chart);
    }

    @Override
    public void computeAxisValues(float min, List<String> m) {
        // The paint gets the axis typeface and size before measuring, so the measured width
        // matches the drawn text.
        axisLabelPaint.setTypeface(xAxis.getTypeface());
        axisLabelPaint.setTextSize(xAxis.getTextSize());
        // drawValueLabels later reads these labels by category index, so the list must cover every
        // index up to maxX.
        xAxis.setLabels(m);

        String widest = xAxis.getLongestLabel();

        FloatPair size = Utils.calcTextSize(axisLabelPaint, widest);

        float textWidth = size.x;
        float textHeight = size.y;

        // label width plus the axis offset
        textWidth = (int) (textWidth + xAxis.getXOffset() * 3.5f);

        // The rotated size is based on the unpadded text width, and the axis Y offset is passed as
        // the rotation angle in degrees. For example, a width of 40 and an X offset of 5 give a
        // padded labelWidth of 57, since 57.5 is truncated by the int cast.
        FloatPair rotatedSize = Utils.getSizeOfRotatedRectangleByDegrees(size.x, textHeight, xAxis.getYOffset());
        xAxis.labelWidth = Math.round(textWidth);
        Math.round(textHeight);
        // The rotated width gets the same padding of 3.5 times the X offset, truncated to an int.
        xAxis.labelRotatedWidth = (int) (rotatedSize.x + xAxis.getXOffset() * 3.5f);
        xAxis.labelRotatedHeight = Math.round(rotatedSize.y);
    }

    @Override
    public void renderAxisLabels(Canvas c) {

        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) return;

        float xoffset = xAxis.getXOffset();

        axisLabelPaint.setTypeface(xAxis.getTypeface());
        axisLabelPaint.setTextSize(xAxis.getTextSize());
        axisLabelPaint.setColor(xAxis.getTextColor());

        // The anchor x chooses which side of the offset x the text extends to. TOP draws outside
        // the right edge with a left anchor. TOP_INSIDE draws inside the right edge with a right
        // anchor. BOTTOM draws outside the left edge with a right anchor. BOTTOM_INSIDE draws
        // inside the left edge with a left anchor.
        if (xAxis.getPosition() == LabelledXAxis.XAxisPosition.TOP) {
            drawValueLabels(c, viewPortHandler.contentRect.right + xoffset, new PointF(0.f, 0.5f));
        } else if (xAxis.getPosition() == LabelledXAxis.XAxisPosition.TOP_INSIDE) {
            drawValueLabels(c, viewPortHandler.contentRect.right - xoffset, new PointF(1f, 0.5f));
        } else if (xAxis.getPosition() == LabelledXAxis.XAxisPosition.BOTTOM) {
            drawValueLabels(c, viewPortHandler.contentRect.left - xoffset, new PointF(1f, 0.5f));
        } else if (xAxis.getPosition() == LabelledXAxis.XAxisPosition.BOTTOM_INSIDE) {
            drawValueLabels(c, viewPortHandler.contentRect.left + xoffset, new PointF(0f, 0.5f));
        } else { // BOTH SIDED
            // Any position not matched above, including BOTH_SIDED, draws labels outside both
            // edges.
            drawValueLabels(c, viewPortHandler.contentRect.right + xoffset, new PointF(0f, 0.5f));
            drawValueLabels(c, viewPortHandler.contentRect.left - xoffset, new PointF(1f, 0.5f));
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {

        if (!xAxis.isDrawAxisLineEnabled() || !xAxis.isEnabled())
            return;

        axisLinePaint.setColor(xAxis.getAxisLineColor());
        axisLinePaint.setStrokeWidth(xAxis.getAxisLineWidth());

        // BOTH_SIDED matches both conditions, so it draws a line on the right edge and on the left
        // edge.
        if (xAxis.getPosition() == LabelledXAxis.XAxisPosition.TOP
                || xAxis.getPosition() == LabelledXAxis.XAxisPosition.TOP_INSIDE
                || xAxis.getPosition() == LabelledXAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(viewPortHandler.contentRect.right, viewPortHandler.contentRect.top, viewPortHandler.contentRect.right, viewPortHandler.contentRect.bottom, axisLinePaint);
        }

        if (xAxis.getPosition() == LabelledXAxis.XAxisPosition.BOTTOM
                || xAxis.getPosition() == LabelledXAxis.XAxisPosition.BOTTOM_INSIDE
                || xAxis.getPosition() == LabelledXAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(viewPortHandler.contentRect.left, viewPortHandler.contentRect.top, viewPortHandler.contentRect.left, viewPortHandler.contentRect.bottom, axisLinePaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {

        if (!xAxis.isDrawGridLinesEnabled() || !xAxis.isEnabled())
            return;

        // Only index 1 is filled in, because mapPointsToPixels maps the array as (x, y) pairs and
        // this axis runs vertically.
        float[] positions = new float[2];

        gridPaint.setColor(xAxis.getGridColor());
        gridPaint.setStrokeWidth(xAxis.getGridLineWidth());

        BarData data = chart.getData();
        int seriesCount = data.getDataSetCount();

        // axisLabelModulus must be positive, or this loop never ends.
        for (int j = this.minX; j <= maxX; j += xAxis.axisLabelModulus) {

            // The grid line sits half a unit before the start of group j. For example, 3 data
            // sets, a group space of 0.5 and j = 2 give 6 + 1 - 0.5 = 6.5.
            positions[1] = j * seriesCount + j * data.getGroupSpace() - 0.5f;

            trans.mapPointsToPixels(positions);

            // Positions outside the content's y range are skipped.
            if (!viewPortHandler.isInBoundsY(positions[1]))
                continue;

            c.drawLine(viewPortHandler.contentRect.left, positions[1], viewPortHandler.contentRect.right, positions[1], gridPaint);
        }
    }

    @Override
    public void renderLimitLines(Canvas c) {

        List<LimitLine> limitLines = this.xAxis.getLimitLines();

        // A null or empty list draws nothing.
        if (limitLines == null || limitLines.size() <= 0)
            return;

        float[] pts = new float[2];

        // One Path is reused for every line and reset after each draw, so earlier segments are not
        // drawn again.
        Path limitLinePath = new Path();

        for (int i = 0; i < limitLines.size(); i++) {

            LimitLine l = limitLines.get(i);

            // Lines that are not enabled are skipped entirely.
            if (!l.mEnabled)
                continue;

            limitLinePaint.setStyle(Paint.Style.STROKE);
            limitLinePaint.setColor(l.mLineColor);
            limitLinePaint.setStrokeWidth(l.mLineWidth);
            limitLinePaint.setPathEffect(l.mDashPathEffect);

            // pts is reused across lines, but only its y value is overwritten before mapping.
            pts[1] = l.mLimit;

            trans.mapPointsToPixels(pts);

            limitLinePath.moveTo(viewPortHandler.contentRect.left, pts[1]);
            limitLinePath.lineTo(viewPortHandler.contentRect.right, pts[1]);

            c.drawPath(limitLinePath, limitLinePaint);
            limitLinePath.reset();

            String label = l.mLabel;

            // if drawing the limit-value label is enabled
            if (label != null && !label.equals("")) {

                // The dash effect is cleared so it does not apply to the label text.
                limitLinePaint.setStyle(l.mTextStyle);
                limitLinePaint.setPathEffect(null);
                limitLinePaint.setColor(l.mTextColor);
                limitLinePaint.setStrokeWidth(0.5f);
                limitLinePaint.setTextSize(l.mTextSize);

                float labelLineHeight = Utils.calcTextHeight(limitLinePaint, label);
                // The horizontal inset is a fixed 4 dp plus the line's own X offset.
                float xOffset = Utils.convertDpToPixel(4f) + l.mXOffset;
                // The label clears the line width plus one text height. For example, line width 1,
                // height 10 and y offset 2 give 13.
                float yOffset = l.mLineWidth + labelLineHeight + l.mYOffset;
                LimitLine.LimitLabelPosition position = l.mLabelPosition;

                // For the top positions the baseline is pts[1] minus the line width and the Y
                // offset, because labelLineHeight is added back. With the example numbers the
                // baseline sits 3 px above the line. The bottom positions put the baseline yOffset
                // below the line.
                if (position == LimitLine.LimitLabelPosition.RIGHT_TOP) {

                    limitLinePaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, viewPortHandler.contentRect.right - xOffset, pts[1] - yOffset + labelLineHeight,
                            limitLinePaint);

                } else if (position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM) {

                    limitLinePaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, viewPortHandler.contentRect.right - xOffset, pts[1] + yOffset, limitLinePaint);

                } else if (position == LimitLine.LimitLabelPosition.LEFT_TOP) {

                    limitLinePaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, viewPortHandler.contentRect.left + xOffset, pts[1] - yOffset + labelLineHeight,
                            limitLinePaint);

                } else {
                    // The final branch covers LEFT_BOTTOM and any other position.
                    limitLinePaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, viewPortHandler.contentRect.left + xOffset, pts[1] + yOffset, limitLinePaint);
                }
            }
        }
    }

    @Override
    public void drawValueLabels(Canvas c, float offset, PointF rotationPoint) {

        float yoffset = xAxis.getYOffset();

        float[] positions = new float[2];

        BarData data = chart.getData();
        int seriesCount = data.getDataSetCount();

        for (int j = this.minX; j <= maxX; j += xAxis.axisLabelModulus) {

            // Labels are centred on each group. For example, 3 data sets, a group space of 0.5 and
            // j = 2 give 6 + 1 + 0.25 = 7.25, and the multi-set shift adds (3 - 1) / 2 = 1, for
            // 8.25.
            positions[1] = j * seriesCount + j * data.getGroupSpace() + data.getGroupSpace() / 2f;

            // shift to the middle of the group when there are several data sets
            if (seriesCount > 1)
                positions[1] += (seriesCount - 1f) / 2f;

            trans.mapPointsToPixels(positions);

            if (!viewPortHandler.isInBoundsY(positions[1]))
                continue;

            // The label list is indexed by j, so it must hold an entry for every index stepped
            // through up to maxX.
            String label = (String) xAxis.getLabels().get(j);

            drawLabel(c, label, j, offset, positions[1], rotationPoint, yoffset);
        }

    }
}
