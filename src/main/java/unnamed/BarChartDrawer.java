/*
 * Draws a bar chart whose bars run horizontally. initBuffers sizes one HorizontalBarBuffer per
 * data set. drawDataSet fills that set's buffer, maps it to pixels with the set's axis
 * Transformer, and paints optional full-width shadows and then the bars. drawValues, when
 * isDrawingValuesAllowed permits, gets pixel positions from generateTransformedValues and places
 * left-aligned labels beside each bar end or each stack segment. The animator's phases are read on
 * every pass: they go into the buffers and the value positions, and mPhaseX also limits how many
 * labels are drawn. The paints, barBuffers and barRect are shared with the base class.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Renderer class that is responsible for drawing the bars.
 */
public class BarChartDrawer extends BarChartRendererBase {

    public BarChartDrawer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        // Because labels are left-aligned, every x passed to drawValue is the text's left edge;
        // drawValues subtracts the label width whenever a label must end before a point.
        this.textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {

        // The transformer is chosen by the set's axis dependency, so sets on different axes map
        // with their own scale.
        Transformer trans = chart.getTransformer(dataSet.getAxisDependency());

        this.shadowPaint.setColor(dataSet.getBarShadowColor());

        float phaseX = this.animator.mPhaseX;
        float phaseY = this.animator.mPhaseY;

        // initialize the buffer
        BarBuffer buffer = this.barBuffers[index];
        // barBuffers[index] is the buffer initBuffers built for this same data set index. Its
        // phases, bar space, set index and axis inversion are all set before feed(dataSet) is
        // called.
        buffer.setPhases(phaseX, phaseY);
        buffer.setBarWidth(dataSet.getBarSpace());
        buffer.setBarOffset(index);
        buffer.setInverted(this.chart.isInverted(dataSet.getAxisDependency()));
        buffer.feed(dataSet);

        // buffer.buffer is mapped to pixels before any bound in it is read below.
        trans.mapPointsToPixels(buffer.buffer);

        // Each rectangle takes four floats, which drawRect reads as left, top, right and bottom,
        // so j steps by 4.
        for (int j = 0; j < buffer.size(); j += 4) {

            // The first rectangle whose bottom fails isInBoundsTop ends this set's loop, so no
            // rectangle after it is drawn. A rectangle whose top fails isInBoundsBottom is only
            // skipped.
            if (!this.viewPortHandler.isInBoundsTop(buffer.buffer[j + 3]))
                break;

            if (!this.viewPortHandler.isInBoundsBottom(buffer.buffer[j + 1]))
                continue;

            // The shadow spans the full left-to-right extent of the content rect between this
            // bar's j + 1 and j + 3 bounds.
            if (this.chart.isDrawBarShadowEnabled()) {
                c.drawRect(this.viewPortHandler.contentRect.left, buffer.buffer[j + 1],
                        this.viewPortHandler.contentRect.right, buffer.buffer[j + 3],
                        this.shadowPaint);
            }

            // Set the color for the currently drawn value.
            barPaint.setColor(dataSet.getColor(j / 4));

            // The bar is drawn after its shadow so that it covers the shadow. Its color index is j
            // / 4, the rectangle's position in the buffer, so j = 8 takes color 2.
            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                    buffer.buffer[j + 3],barPaint);
        }
    }
    
    @Override
    public void drawValues(Canvas c)
    {
        // When isDrawingValuesAllowed returns false, no labels are drawn for any data set.
        if (isDrawingValuesAllowed()) {

            List<IBarDataSet> dataSets = this.chart.getBarData().mDataSets;

            // This 5 dp gap between a bar end and its label is converted to pixels once for all
            // sets.
            float valueOffsetPlus = Utils.convertDpToPixel(5f);
            boolean drawValueAboveBar = chart.isDrawValueAboveBarEnabled();

            for (int i = 0; i < this.chart.getBarData().getDataSetCount(); i++) {

                IBarDataSet dataSet = dataSets.get(i);

                // Sets with values turned off or with no entries get no labels.
                if (!dataSet.isDrawValuesEnabled() || dataSet.getEntryCount() == 0)
                    continue;

                boolean isInverted = this.chart.isInverted(dataSet.getAxisDependency());

                // apply the text-styling defined by the DataSet
                this.applyValueTextStyle(dataSet);

                // Half the height of the sample text "10" is added to each label's y. This puts
                // the baseline half a text height below the point, so the label centres on the
                // bar.
                final float halfTextHeight = Utils.calcTextHeight(this.textPaint, "10") / 2f;

                ValueFormatter formatter = dataSet.getValueFormatter();

                Transformer trans = this.chart.getTransformer(dataSet.getAxisDependency());

                // get the buffer
                float[] buffer = generateTransformedValues(trans, dataSet, i);

                if (!dataSet.isStacked()) {

                    // buffer holds one x,y pair per entry, and the bound scales with phaseX. With
                    // 10 floats and phaseX 0.5, j runs 0, 2, 4, so three entries are labelled.
                    for (int j = 0; j < buffer.length * this.animator.mPhaseX; j += 2) {

                        // This break ends only the current data set's loop; later data sets are
                        // still labelled.
                        if (!this.viewPortHandler.isInBoundsTop(buffer[j + 1]))
                            break;

                        if (!this.viewPortHandler.isInBoundsX(buffer[j]) || !this.viewPortHandler.isInBoundsBottom(buffer[j + 1]))
                            continue;

                        // j / 2 maps the pair back to its entry.
                        BarEntry entry = dataSet.getEntryForIndex(j / 2);

                        float val = entry.getVal();
                        String formattedValue = formatter.getFormattedValue(val, entry, i, viewPortHandler);

                        float width = Utils.calcTextWidth(textPaint,formattedValue);

                        // calculate the correct offset depending on the draw position of the value
                        float posOffset = (drawValueAboveBar ? valueOffsetPlus : -(width + valueOffsetPlus));
                        // Example with a 5 px gap and a 30 px label. Above the bar, a positive
                        // value starts 5 px past the bar end, and a negative value uses -35 so it
                        // ends 5 px before the bar end. Otherwise the two offsets swap, and both
                        // labels move inside the bar.
                        float negOffset = (drawValueAboveBar ? -(width + valueOffsetPlus) : valueOffsetPlus);

                        if (isInverted) {
                            // Inversion mirrors each offset and shifts it by the width, so 5
                            // becomes -35 and -35 becomes 5. The label moves to the other side of
                            // the bar end.
                            posOffset = -posOffset - width;
                            negOffset = -negOffset - width;
                        }

                        // The value's sign picks the offset, and zero takes posOffset.
                        drawValue(c, formattedValue, buffer[j] + (val >= 0 ? posOffset : negOffset), buffer[j + 1] + halfTextHeight);
                    }

                } else {

                    Transformer fTrans = trans;

                    // if we have stacks
                    for (int j = 0; j < (buffer.length - 1) * this.animator.mPhaseX; j += 2) {

                        // The loop bound uses buffer.length - 1 scaled by phaseX, and j / 2 still
                        // picks one entry per pair.
                        BarEntry entry = dataSet.getEntryForIndex(j / 2);

                        float[] vals = entry.mVals;

                        // we still draw stacked bars, but there is one
                        // non-stacked
                        // in between
                        if (vals == null) {

                            // As in the plain branch, this break stops labelling for the rest of
                            // this data set.
                            if (!this.viewPortHandler.isInBoundsTop(buffer[j + 1]))
                                break;

                            if (!this.viewPortHandler.isInBoundsX(buffer[j]) || !this.viewPortHandler.isInBoundsBottom(buffer[j + 1]))
                                continue;

                            String formattedValue = formatter.getFormattedValue(entry.getVal(), entry, i, viewPortHandler);

                            float width = Utils.calcTextWidth(textPaint,formattedValue);

                            // calculate the correct offset depending on the draw position of the value
                            float posOffset = (drawValueAboveBar ? valueOffsetPlus : -(width + valueOffsetPlus));
                            float negOffset = (drawValueAboveBar ? -(width + valueOffsetPlus) : valueOffsetPlus);

                            if (isInverted) {
                                posOffset = -posOffset - width;
                                negOffset = -negOffset - width;
                            }

                            drawValue(c, formattedValue, buffer[j] + (entry.getVal() >= 0 ? posOffset : negOffset), buffer[j + 1] + halfTextHeight);

                        } else {

                            // There is one x,y pair per stack value. Only the x slot receives the
                            // stacked position, because stacks run along the horizontal axis.
                            float[] transformed = new float[vals.length * 2];

                            float posY = 0f;
                            // Positive values accumulate upward from 0, and each label sits at the
                            // running total. A negative value takes the current negY, then shifts
                            // it by its own size. For vals {3, -2, 4} the positives land at 3 and
                            // 7, and the -2 at -entry.mNegativeSum.
                            float negY = -entry.mNegativeSum;

                            int valueIndex = 0;

                            for (int k = 0; k < transformed.length; k += 2) {

                                // valueIndex walks vals in order, one value per pair.
                                float value = vals[valueIndex++];
                                float y;

                                if (value >= 0) {
                                    posY += value;
                                    y = posY;
                                } else {
                                    y = negY;
                                    negY -= value;
                                }

                                // Only even slots are filled. Odd slots stay 0 and are still
                                // mapped by fTrans.
                                transformed[k] = y * this.animator.mPhaseY;
                            }

                            // The pairs are mapped in place, and the loop below reads the pixel x
                            // back from transformed[k].
                            fTrans.mapPointsToPixels(transformed);

                            for (int k = 0; k < transformed.length; k += 2) {

                                // k / 2 is the index valueIndex had for the same pair, so k = 4
                                // reads vals[2].
                                float value = vals[k / 2];

                                String formattedValue = formatter.getFormattedValue(value, entry, i, this.viewPortHandler);

                                float width = Utils.calcTextWidth(textPaint,formattedValue);

                                // calculate the correct offset depending on the draw position of the value
                                float posOffset = (drawValueAboveBar ? valueOffsetPlus : -(width + valueOffsetPlus));
                                float negOffset = (drawValueAboveBar ? -(width + valueOffsetPlus) : valueOffsetPlus);

                                if (isInverted) {
                                    posOffset = -posOffset - width;
                                    negOffset = -negOffset - width;
                                }

                                float x = transformed[k] + (value >= 0 ? posOffset : negOffset);
                                // Every segment of an entry shares the entry's y from buffer[j +
                                // 1].
                                float y = buffer[j + 1];

                                // This break leaves only the segment loop; the next entry is still
                                // tried.
                                if (!this.viewPortHandler.isInBoundsTop(y))
                                    break;

                                // A segment whose x or y falls outside is skipped on its own.
                                if (!this.viewPortHandler.isInBoundsX(x) || !this.viewPortHandler.isInBoundsBottom(y))
                                    continue;

                                drawValue(c, formattedValue, x, y + halfTextHeight);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initBuffers() {

        BarData barData = this.chart.getBarData();
        // There is one buffer per data set, so drawDataSet's barBuffers[index] lines up with the
        // set's index.
        this.barBuffers = new HorizontalBarBuffer[barData.getDataSetCount()];

        for (int i = 0; i < this.barBuffers.length; i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            // Each buffer holds four floats per rectangle, multiplied by the stack size for
            // stacked sets. Ten entries with stack size 3 give 120 floats, and a non-stacked set
            // of 10 gives 40.
            this.barBuffers[i] = new HorizontalBarBuffer(set.getEntryCount() * 4
                    * (set.isStacked() ? set.getStackSize() : 1),
                    barData.getGroupSpace(), barData.getDataSetCount(), set.isStacked());
        }
    }

    /**
     * Draws a value at the specified position.
     */
    public void drawValue(Canvas c, String value, float xPos, float yPos) {
        // textPaint is left-aligned, so xPos is the text's left edge and yPos its baseline.
        c.drawText(value, xPos, yPos, this.textPaint);
    }

    @Override
    public void prepareBarHighlight(float x, float y1, float y2,
                                    float barspacehalf, Transformer trans) {

        // The arguments are left, top, right, bottom. The value range y1 to y2 runs horizontally,
        // and the entry position x runs vertically, narrowed by barspacehalf on each side. For
        // example, x = 2 and barspacehalf 0.1 give top 1.6 and bottom 2.4.
        this.barRect.set(y1, x - 0.5f + barspacehalf, y2, x + 0.5f - barspacehalf);

        // The rect goes with mPhaseY, the same phase drawValues uses for value positions.
        trans.scaleAndMapRectX(this.barRect, this.animator.mPhaseY);
    }

    @Override
    public float[] generateTransformedValues(Transformer trans, IBarDataSet dataSet, int dataSetIndex) {
    	// Positions use mPhaseY here, while drawValues separately limits how many pairs it reads
    	// with mPhaseX.
    	return trans.generateBarBufferValues(dataSet, dataSetIndex, this.chart.getBarData(), this.animator.mPhaseY);
    }

    @Override
    public boolean isDrawingValuesAllowed() {
        float yValCount = this.chart.getBarData().mYValCount;
        float maxVisibleCount = this.chart.getMaxVisibleCount();
        // Labels appear only while there are fewer values than getMaxVisibleCount() times the y
        // scale. With 100 and 2.0, that means fewer than 200.
        return yValCount < maxVisibleCount * this.viewPortHandler.scaleY;
    }
}
