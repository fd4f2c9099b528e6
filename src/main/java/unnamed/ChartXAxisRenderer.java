/*
 * Draws a chart's x-axis. computeAxis fixes the visible value range and fills the axis entries.
 * The render methods then map those entry values to pixels through mTransformer and paint the
 * labels, axis line, vertical grid lines and limit lines inside mViewPortHandler.contentRect.
 * Labels and the axis line run along the top edge when the axis position is LEFT and along the
 * bottom edge otherwise. The paints are shared fields, so each render method sets the color, width
 * and text settings it needs before drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Renderer class for the x-axis labels.
 */
public class ChartXAxisRenderer extends AxisRenderer {

	public ChartXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer transformer) {
		super(viewPortHandler, xAxis, transformer);

		this.mLimitLinePaint.setTextAlign(Paint.Align.LEFT);
	}

	@Override
	public void computeAxis(float min, float max) {

		// calculate the starting and entry point of the labels (depending on
		// zoom / contentrect bounds)
		if (mViewPortHandler.getContentHeight() > 10 && !mViewPortHandler.hasValidScaleX()) {

			// When the content area is taller than 10 pixels and the X scale is not valid, the
			// passed range is replaced by the values found under the left and right content edges.
			// For an inverted axis the two are swapped, so min then comes from the right edge.
			PointD p1 = mTransformer.getValuesForPixel(mViewPortHandler.contentRect.left, mViewPortHandler.contentRect.top);
			PointD p2 = mTransformer.getValuesForPixel(mViewPortHandler.contentRect.right, mViewPortHandler.contentRect.top);

			if (!mXAxis.isInverted()) {
				min = (float) p1.x;
				max = (float) p2.x;
			} else {
				min = (float) p2.x;
				max = (float) p1.x;
			}
		}

		// The entries that the render methods read afterwards are computed from this final range.
		computeAxisValues(min, max);
	}

	@Override
	public void renderAxisLabels(Canvas c) {

		if (!mXAxis.isEnabled() || !mXAxis.isDrawLabels())
			return;

		// Entries are stored as x,y pairs with y left at 0, and only the even slots are read after
		// mapping. For example, 3 entries need 6 floats, and drawLabels reads slots 0, 2 and 4.
		float[] positions = new float[mXAxis.entryCount * 2];

		for (int i = 0; i < positions.length; i += 2) {
			positions[i] = mXAxis.entries[i / 2];
		}

		mTransformer.mapPointsToPixels(positions);

		mLabelPaint.setTypeface(mXAxis.getTypeface());
		mLabelPaint.setTextSize(mXAxis.getTextSize());
		mLabelPaint.setColor(mXAxis.getTextColor());

		mLabelPaint.setTextAlign(Paint.Align.CENTER);

		// yoffset is a 2.5dp gap from the content edge. xoffset is the height of a capital letter;
		// below the bottom edge it pushes the baseline down so the text clears the axis.
		float yoffset = Utils.convertDpToPixel(2.5f);

		float xoffset = Utils.calcTextHeight(mLabelPaint, "Q");

		XAxis.AxisPosition pos = mXAxis.getPosition();
		XAxis.LabelPlacement labelPosition = mXAxis.getLabelPlacement();

		float yPos = 0f;

		// With a LEFT position the labels sit 2.5dp above the top edge. Otherwise they sit one
		// text height plus 2.5dp below the bottom edge, whatever the label placement.
		if (pos == XAxis.AxisPosition.LEFT) {

			if (labelPosition == XAxis.LabelPlacement.OUTSIDE_CHART) {
				yPos = mViewPortHandler.contentRect.top - yoffset;
			} else {
				yPos = mViewPortHandler.contentRect.top - yoffset;
			}
		} else {
			if (labelPosition == XAxis.LabelPlacement.OUTSIDE_CHART) {

				yPos = mViewPortHandler.contentRect.bottom + xoffset + yoffset;
			} else {
				yPos = mViewPortHandler.contentRect.bottom + xoffset + yoffset;
			}
		}

		drawLabels(c, yPos, positions, mXAxis.getLabelRotationAngle());
	}

	@Override
	public void renderAxisLine(Canvas c) {

		if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLine())
			return;

		mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
		mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());

		if (mXAxis.getPosition() == XAxis.AxisPosition.LEFT) {
			c.drawLine(mViewPortHandler.contentRect.left, mViewPortHandler.contentRect.top, mViewPortHandler.contentRect.right,
					mViewPortHandler.contentRect.top, mAxisLinePaint);
		} else {
			c.drawLine(mViewPortHandler.contentRect.left, mViewPortHandler.contentRect.bottom, mViewPortHandler.contentRect.right,
					mViewPortHandler.contentRect.bottom, mAxisLinePaint);
		}
	}

	/**
	 * draws the grid lines belonging to the axis
	 * 
	 * @param c
	 */
	@Override
	public void renderGridLines(Canvas c) {

		if (!mXAxis.isEnabled()) {
			return;
		}

		// A single pair is reused for every entry. Mapping rewrites it in place, so slot 0 is
		// reloaded with the entry value before each call.
		float[] position = new float[2];

		if (mXAxis.isDrawGridLines()) {

			mGridPaint.setColor(mXAxis.getGridColor());
			mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());

			for (int i = 0; i < mXAxis.entryCount; ++i) {

				position[0] = mXAxis.entries[i];

				mTransformer.mapPointsToPixels(position);

				c.drawLine(position[0], mViewPortHandler.contentRect.top, position[0], mViewPortHandler.contentRect.bottom, mGridPaint);
			}
		}

		// With centered labels, an extra line is drawn one pixel right of where value 0 maps.
		if (mXAxis.isCenterAxisLabels()) {

			position[0] = 0f;
			mTransformer.mapPointsToPixels(position);

			drawCenterLine(c, position[0] + 1, position[0] + 1, mViewPortHandler.contentRect.top, mViewPortHandler.contentRect.bottom);
		}
	}

	/**
	 * draws the LimitLines associated with this axis to the screen
	 * 
	 * @param c
	 */
	@Override
	public void renderLimitLines(Canvas c) {

		List<LimitLine> limitLines = mXAxis.getLimitLines();

		if (limitLines == null || limitLines.size() <= 0)
			return;

		// The layout is x0, y0, x1, y1. Both x slots get the limit value before mapping. The y
		// slots are overwritten afterwards with the content top and bottom, which gives a
		// full-height vertical line.
		float[] position = new float[4];
		Path limitLinePath = new Path();

		for (int i = 0; i < limitLines.size(); i++) {

			LimitLine l = limitLines.get(i);

			if (!l.mEnabled)
				continue;

			position[0] = l.mLimit;
			position[2] = l.mLimit;

			mTransformer.mapPointsToPixels(position);

			position[1] = mViewPortHandler.contentRect.top;
			position[3] = mViewPortHandler.contentRect.bottom;

			limitLinePath.moveTo(position[0], position[1]);
			limitLinePath.lineTo(position[2], position[3]);

			mLimitLinePaint.setStyle(Paint.Style.STROKE);
			mLimitLinePaint.setColor(l.mLineColor);
			mLimitLinePaint.setPathEffect(l.mDashPathEffect);
			mLimitLinePaint.setStrokeWidth(l.mLineWidth);

			c.drawPath(limitLinePath, mLimitLinePaint);
			// Resetting the path makes the next limit line start fresh instead of redrawing the
			// earlier ones.
			limitLinePath.reset();

			String label = l.mLabel;

			// if drawing the limit-value label is enabled
			if (label != null && !label.equals("")) {

				// Text settings replace the stroke settings used for the line, and the dash effect
				// is cleared so the label is not drawn dashed.
				mLimitLinePaint.setStyle(l.mTextStyle);
				mLimitLinePaint.setPathEffect(null);
				mLimitLinePaint.setColor(l.mTextColor);
				mLimitLinePaint.setTypeface(l.mTypeface);
				mLimitLinePaint.setStrokeWidth(0.5f);
				mLimitLinePaint.setTextSize(l.mTextSize);

				// Example: a line width of 1 and an mXOffset of 4 put the label 5 pixels right of
				// the line for RIGHT_TOP and RIGHT_BOTTOM. For the other positions it goes 5
				// pixels left, where right alignment makes the text end at that point.
				float xOffset = l.mLineWidth + l.mXOffset;
				float yOffset = Utils.convertDpToPixel(2f) + l.mYOffset;

				// Top placements add the label's own height so the text hangs below the top edge.
				// Bottom placements lift the baseline above the bottom edge by yOffset.
				if (l.mLabelPosition == LimitLine.LimitLabelPosition.RIGHT_TOP) {

					float labelLineHeight = Utils.calcTextHeight(mLimitLinePaint, label);

					mLimitLinePaint.setTextAlign(Paint.Align.LEFT);
					c.drawText(label, position[0] + xOffset, mViewPortHandler.contentRect.top + yOffset + labelLineHeight, mLimitLinePaint);

				} else if (l.mLabelPosition == LimitLine.LimitLabelPosition.RIGHT_BOTTOM) {

					mLimitLinePaint.setTextAlign(Paint.Align.LEFT);
					c.drawText(label, position[0] + xOffset, mViewPortHandler.contentRect.bottom - yOffset, mLimitLinePaint);

				} else if (l.mLabelPosition == LimitLine.LimitLabelPosition.LEFT_TOP) {

					mLimitLinePaint.setTextAlign(Paint.Align.RIGHT);

					float labelLineHeight = Utils.calcTextHeight(mLimitLinePaint, label);
					c.drawText(label, position[0] - xOffset, mViewPortHandler.contentRect.top + yOffset + labelLineHeight, mLimitLinePaint);

				} else {
					mLimitLinePaint.setTextAlign(Paint.Align.RIGHT);
					c.drawText(label, position[0] - xOffset, mViewPortHandler.contentRect.bottom - yOffset, mLimitLinePaint);
				}
			}
		}
	}

	/**
	 * draws the x-labels on the specified y-position
	 * 
	 * @param pos
	 */
	@Override
	public void drawLabels(Canvas c, float pos, float[] transformedPositions, float yOffset) {

		mLabelPaint.setTypeface(mXAxis.getTypeface());
		mLabelPaint.setTextSize(mXAxis.getTextSize());
		mLabelPaint.setColor(mXAxis.getTextColor());

		for (int i = 0; i < mXAxis.entryCount; i++) {

			String label = mXAxis.getFormattedLabel(i);

			if (!mXAxis.isAvoidFirstLast() && i >= mXAxis.entryCount - 1)
				return;

			// Alignment comes from whatever the caller left on mLabelPaint. renderAxisLabels sets
			// CENTER, so each label is centered on the mapped x of entry i.
			c.drawText(label, transformedPositions[i * 2], pos - yOffset, mLabelPaint);
		}
	}
}
