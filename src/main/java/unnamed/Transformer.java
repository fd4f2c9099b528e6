package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

/**
 * Maps chart values to screen pixels through three matrices that are always applied in the same
 * order: value, then touch, then offset. Going from pixels back to values inverts them in the
 * reverse order.
 */
public class Transformer {

    /*************************************************************************************************
     FIELDS
     *************************************************************************************************/

    /** matrix for transforming values to pixels */
    public Matrix valueMatrix = new Matrix();

    /** matrix for applying the offsets of the content area */
    public Matrix offsetMatrix = new Matrix();

    /** combined matrix containing value, touch and offset pixel arithmetic */
    public Matrix combinedMatrix = new Matrix();

    /** ViewPortHandler used to manage the viewport. */
    public ViewPortHandler viewPortHandler;

    public Matrix touchMatrix = new Matrix();

    /*************************************************************************************************
     METHODS
     *************************************************************************************************/

    /** Constructor. Creates a new instance of Transformer with the given
     * ViewPortHandler used to manage the viewport.
     *
     * @param viewPortHandler
     */
    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** Prepares the matrix that transforms values to pixels. Accepts arguments representing
     * the minimum possible x and y ranges
     *
     * @param xChartMin
     * @param deltaX
     * @param deltaY
     * @param yChartMin
     */
    public void prepareValueMatrix(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        // Gives pixels per value unit. For example, a content width of 400 px over a deltaX of 20
        // gives 20 px per unit.
        float scaleX= viewPortHandler.getContentWidth() / deltaX;
        float scaleY = viewPortHandler.getContentHeight() / deltaY;

        // A zero delta makes the scale infinite. Forcing it to 0 collapses every point onto one
        // pixel instead of producing infinite coordinates.
        if (Float.isInfinite(scaleX)) {
            scaleX = 0.f;
        }
        if (Float.isInfinite(scaleY)) {
            scaleY = 0.f;
        }

        // setup all matrices
        valueMatrix.reset();
        // The translation is posted before the scale, so xChartMin maps to 0 first. With xChartMin
        // 5 and scale 20, value 7 lands at (7 - 5) * 20 = 40.
        valueMatrix.postTranslate(-xChartMin, -yChartMin);
        // The negative y scale flips the axis so that larger values move up. prepareOffsetMatrix
        // then moves the origin to the content bottom.
        valueMatrix.postScale(scaleX, -scaleY);
    }

    /**
     * Transforms the given bar entries to pixels, with the value on the x axis.
     *
     * @param dataSet
     * @param dataSetIndex
     * @param data
     * @param phaseY
     *
     * @return
     */
    public float[] generateBarBufferValues(IBarDataSet dataSet, int dataSetIndex, BarData data, float phaseY) {
        // Each entry takes two slots. The value is stored first and the slot position second, so
        // bars run along the x axis.
        float[] buffer = new float[dataSet.getEntryCount() * 2];
        final int dataSetCount = data.getDataSetCount();
        final float groupSpace = data.getGroupSpace();

        for (int j = 0; j < buffer.length; j += 2) {

            Entry e = dataSet.getEntryForIndex(j / 2);
            int xIndex = e.mXIndex;
            // Each group takes dataSetCount slots plus groupSpace. For example, with 3 sets,
            // groupSpace 0.8, xIndex 2 and dataSetIndex 1: 4 + 2 + 1 + 1.6 + 0.4 = 9.0.
            float x = xIndex * (dataSetCount - 1) + xIndex + dataSetIndex + xIndex * groupSpace + groupSpace / 2f;
            // phaseY animates the length. At phaseY 0 every bar has value 0.
            float y = e.getVal() * phaseY;

            buffer[j] = y;
            buffer[j + 1] = x;
        }

        // The buffer is mapped in place, and the same array is returned.
        getValueToPixelMatrix().mapPoints(buffer);

        return buffer;
    }

    /** Prepares the matrix that contains the offsets of the content area.
     *
     * @param inverted
     */
    public void prepareOffsetMatrix(boolean inverted) {
        // Not inverted: shifts the origin to the left edge and the content bottom, which pairs
        // with the flipped y scale.
        offsetMatrix.reset();
        if (!inverted) {
            offsetMatrix.postTranslate(viewPortHandler.contentRect.left, viewPortHandler.chartHeight - viewPortHandler.getOffsetBottom());
        } else {
            // Inverted: the shift by -top followed by the y negation cancels the value flip, so
            // larger values grow down from contentRect.top.
            offsetMatrix.setTranslate(viewPortHandler.contentRect.left, -viewPortHandler.contentRect.top);
            offsetMatrix.postScale(1.0f, -1.0f);
        }
    }

    /** Used to map values/range based pixels
     *
     * @param pixels
     */
    public void mapPointsToPixels(float[] pixels) {
        // Apply value pixels
        valueMatrix.mapPoints(pixels);

        // Apply touch pixels
        viewPortHandler.touchMatrix.mapPoints(pixels);

        // Apply offset pixels
        offsetMatrix.mapPoints(pixels);
    }

    /** Used to map x pixels
     *
     * @param r
     * @param phase
     */
    public void scaleAndMapRectX(RectF r, float phase) {
        // Phase scales left and right around value 0, not around the rect's centre, before the
        // rect is mapped.
        r.left *= phase;
        r.right *= phase;
        valueMatrix.mapRect(r);

        // Apply touch pixels
        viewPortHandler.touchMatrix.mapRect(r);

        // Apply offset pixels
        offsetMatrix.mapRect(r);
    }


    /**
     * Transforms an array of pixel values to actual entry values.
     *
     * @param pixels
     */
    public void mapPixelsToValues(float[] pixels) {

        // One scratch matrix is reused, and each invert overwrites it.
        Matrix tmp = new Matrix();

        // invert all matrixes to convert back to the original value
        offsetMatrix.invert(tmp);
        // The offset is undone first because it was applied last.
        tmp.mapPoints(pixels);

        viewPortHandler.touchMatrix.invert(tmp);
        tmp.mapPoints(pixels);

        valueMatrix.invert(tmp);
        tmp.mapPoints(pixels);
    }

    /**
     * Transforms the given array of entries to pixels.
     *
     * @param dataSet
     * @param phaseY
     * @return
     */
    public float[] generateScatterBuffer(IScatterDataSet dataSet, float phaseY) {
        float[] buffer = new float[dataSet.getEntryCount() * 2];

        for (int j = 0; j < buffer.length; j += 2) {

            Entry e = dataSet.getEntryForIndex(j / 2);

            // A null entry leaves 0,0 in its slot, and that slot is still mapped like a real
            // point.
            if (e != null) {
                buffer[j] = e.mXIndex;
                buffer[j + 1] = e.getVal() * phaseY;
            }
        }

        getValueToPixelMatrix().mapPoints(buffer);

        return buffer;
    }

    /** Transforms the provided array of entries in value pixels and returns the result.
     *
     * @param dataSet
     * @param phaseX
     * @param phaseY
     * @return
     */
    public float[] generateBubbleBuffer(IBubbleDataSet dataSet, float phaseX, float phaseY, int
            from, int to) {
        // There is one pair per entry in [from, to), with `to` exclusive. For example, from 3 to 7
        // gives 8 floats.
        int count = (int) Math.ceil(to - from) * 2;

        float[] buffer = new float[count];

        for (int j = 0; j < count; j+=2) {

            Entry e = dataSet.getEntryForIndex(j / 2 + from);

            if (e != null) {
                // x is animated relative to `from`. At phaseX 0 all bubbles sit at `from`. With
                // from 2, x 6 and phaseX 0.5, x becomes 4.
                buffer[j] = (e.mXIndex - from) * phaseX + from;
                buffer[j + 1] = e.getVal() * phaseY;
            }
        }

        getValueToPixelMatrix().mapPoints(buffer);

        return buffer;
    }

    /**
     * Transforms the given array of entries to pixels.
     *
     * @param dataSet
     * @param phaseX
     * @param phaseY
     * @return
     */
    public float[] generateLineBuffer(ILineDataSet dataSet, float phaseX, float phaseY, int
            from, int to) {

        // phaseX shortens the range, so only the leading entries are mapped. For example, from 0,
        // to 10 and phaseX 0.35 gives ceil(3.5) = 4 entries, which is 8 floats.
        int count = (int) Math.ceil((to - from) * phaseX) * 2;

        float[] buffer = new float[count];

        for (int j = 0; j < count; j+=2) {

            Entry e = dataSet.getEntryForIndex(j / 2 + from);

            if (e != null) {
                buffer[j] = e.mXIndex;
                buffer[j + 1] = e.getVal() * phaseY;
            }
        }

        getValueToPixelMatrix().mapPoints(buffer);

        return buffer;
    }

    /**
     * Transforms the given array of entries to pixels.
     *
     * @param dataSet
     * @param phaseX
     * @param phaseY
     * @return
     */
    public float[] generateCandleBuffer(ICandleDataSet dataSet, float phaseX, float phaseY, int from, int to) {
        // The count shrinks with phaseX in the same way as in generateLineBuffer.
        int count = (int) Math.ceil((to - from) * phaseX) * 2;

        float[] buffer = new float[count];

        for (int j = 0; j < count; j+=2) {

            CandleEntry e = dataSet.getEntryForIndex(j / 2 + from);

            if (e != null) {
                buffer[j] = e.mXIndex;
                buffer[j + 1] = e.mShadowHigh * phaseY;
            }
        }

        getValueToPixelMatrix().mapPoints(buffer);

        return buffer;
    }

    /**
     * Transforms the given array of entries to pixels.
     *
     * @param dataSet
     * @param phaseY
     * @return
     */
    public float[] generateBarBuffer(IBarDataSet dataSet, int dataSetIndex, BarData data, float
            phaseY) {

        // Uses the same slot formula as generateBarBufferValues, but here position comes first and
        // value second.
        float[] buffer = new float[dataSet.getEntryCount() * 2];

        final int dataSetCount = data.getDataSetCount();

        final float groupSpace = data.getGroupSpace();

        for (int j = 0; j < buffer.length; j += 2) {

            Entry e = dataSet.getEntryForIndex(j / 2);
            int xIndex = e.mXIndex;

            float x = xIndex * (dataSetCount - 1) + xIndex + dataSetIndex + xIndex * groupSpace + groupSpace
                    / 2f;
            float y = e.getVal();

            buffer[j] = x;
            buffer[j + 1] = y * phaseY;
        }

        getValueToPixelMatrix().mapPoints(buffer);

        return buffer;
    }

    /** Takes a Path object that represents a series of lines (drawing instructions) and
     * transforms it using all matrixes to the scren-pixels.
     *
     * @param path
     */
    public void transformPath(Path path) {
        // Matrix products do not commute, so this order must match getValueToPixelMatrix.
        path.transform(valueMatrix);
        path.transform(viewPortHandler.touchMatrix);
        path.transform(offsetMatrix);
    }

    /**
     * Returns the values that belong to the given pixel point, taking all necessary
     * offsets and translations into account
     *
     * @param x
     * @param y
     *
     * @return
     */
    public PointD getValuesForPixel(float x, float y) {
        // create a transformed pixels array of only the one supplied pixel
        float[] pts = new float[2];
        pts[0] = x;
        pts[1] = y;
        // The values are computed in float and only widened to double afterwards.
        mapPixelsToValues(pts);
        double xTouchPosition = pts[0];
        double yTouchPosition = pts[1];
        return new PointD(xTouchPosition, yTouchPosition);
    }

    /**
     * Acquires the value-to-pixel matrix
     *
     * @return The current matrix to map values to pixels
     */
    public Matrix getValueToPixelMatrix() {
        // Overwrites the shared combinedMatrix on every call, so a returned matrix changes the
        // next time this is called.
        combinedMatrix.set(valueMatrix);
        combinedMatrix.postConcat(viewPortHandler.touchMatrix);
        combinedMatrix.postConcat(offsetMatrix);

        return combinedMatrix;
    }

    /** Used to map y pixels */
    public void scaleAndMapRectY(RectF yAxis, float phase) {
        // Phase scales top and bottom around value 0 before the rect is mapped.
        yAxis.top *= phase;
        yAxis.bottom *= phase;
        valueMatrix.mapRect(yAxis);

        // Apply touch pixels
        viewPortHandler.touchMatrix.mapRect(yAxis);

        // Apply offset pixels
        offsetMatrix.mapRect(yAxis);
    }
}
