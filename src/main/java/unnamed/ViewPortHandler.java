package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.github.mikephil.charting.utils.Utils;

/**
 * Contains information about the current state of the viewport.
 */
public class ViewPortHandler {

    /** matrix used for touch events */
    public final Matrix touchMatrix = new Matrix();

    /** this rectangle defines the area in which graph values can be drawn */
    public RectF contentRect = new RectF();

    public float chartWidth = 0.f;
    public float chartHeight = 0.f;

    /** minimum scale value on the y-axis */
    public float minScaleY = 1f;

    /** maximum scale value on the y-axis */
    public float maxScaleY = Float.MAX_VALUE;

    /** minimum scale value on the x-axis */
    public float minScaleX = 1f;

    /** maximum scale value on the x-axis */
    public float maxScaleX = Float.MAX_VALUE;

    /** contains the current scale factor of the x-axis */
    public float scaleX = 1f;

    /** contains the current scale factor of the y-axis */
    public float scaleY = 1f;

    /** current translation (drag distance) on the x-axis */
    public float transX = 0f;

    /** current translation (drag distance) on the y-axis */
    public float transY = 0f;

    /** offset that allows the chart to be dragged over its bounds on the x-axis */
    public float maxOffsetX = 0f;

    /** offset that allows the chart to be dragged over its bounds on the y-axis */
    public float maxOffsetY = 0f;

    /**
     * Sets the content rect from the given offsets to the chart's edges.
     */
    public void setContentRect(float contentLeft, float contentTop, float contentRight, float contentBottom) {
        // Right and bottom are measured back from the chart size, so chartWidth and chartHeight
        // must be set first. Example: width 400 with left 10 and right 20 gives a rect from 10 to
        // 380.
        contentRect.set(contentLeft, contentTop, chartWidth - contentRight, chartHeight - contentBottom);
    }

    public float getContentWidth() {
        return contentRect.width();
    }

    public float getContentHeight() {
        return contentRect.height();
    }

    public PointF getContentCenter() {
        return new PointF(contentRect.centerX(), contentRect.centerY());
    }

    /**
     * Set an offset in dp that allows the user to drag the chart over it's
     * bounds on the x-axis.
     */
    public void setMaxOffsetX(float dp) {
        // The value is stored in pixels, and restrainViewPort uses it directly as extra translation
        // slack on both sides.
        this.maxOffsetX = Utils.convertDpToPixel(dp);
    }

    /**
     * Set an offset in dp that allows the user to drag the chart over it's
     * bounds on the y-axis.
     */
    public void setMaxOffsetY(float dp) {
        this.maxOffsetY = Utils.convertDpToPixel(dp);
    }

    public float getOffsetRight() {
        return chartWidth - contentRect.right;
    }

    public float getOffsetBottom() {
        return chartHeight - contentRect.bottom;
    }

    /** Returns true if the x-axis is fully zoomed out. */
    public boolean hasValidScaleX() {
        // True only when scaleX is at or below minScaleX and minScaleX itself is at most 1.
        return !((scaleX > minScaleX) || (minScaleX > 1f));
    }

    /** Returns true if the y-axis is fully zoomed out. */
    public boolean hasValidScaleY() {
        return !((scaleY > minScaleY) || (minScaleY > 1f));
    }

    /**
     * Returns true if the given point on the x-axis is in bounds of the
     * content-rect.
     */
    public boolean isInBoundsX(float x) {
        return isInBoundsLeft(x) && isInBoundsRight(x);
    }

    /**
     * Returns true if the given point on the y-axis is in bounds of the
     * content-rect.
     */
    public boolean isInBoundsY(float y) {
        return isInBoundsTop(y) && isInBoundsBottom(y);
    }

    public boolean isInBoundsLeft(float x) {
        return contentRect.left <= x;
    }

    public boolean isInBoundsRight(float x) {
        // Truncates toward zero to two decimals before comparing, so float noise just past the
        // edge still counts. Example: 380.004 becomes 380.0 against a right edge of 380.
        x *= 100;
        x = (int) x;
        x /= 100;

        return contentRect.right >= x;
    }

    public boolean isInBoundsTop(float y) {
        return contentRect.top <= y;
    }

    public boolean isInBoundsBottom(float y) {
        // Same two-decimal truncation as isInBoundsRight, applied to the bottom edge.
        y *= 100;
        y = (int) y;
        y /= 100;
        return contentRect.bottom >= y;
    }

    /**
     * Refreshes the view-port with the provided matrix.
     */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {

        // The matrix is clamped in touchMatrix and then copied back, so the caller's matrix ends
        // up holding the restrained values.
        touchMatrix.set(newMatrix);

        // make sure scale and translation are within their bounds
        restrainViewPort(touchMatrix, contentRect);

        if (invalidate)
            chart.invalidate();

        newMatrix.set(touchMatrix);
        return newMatrix;
    }

    public Matrix getScaleMatrix(float sx, float sy, float x, float y) {

        // A copy is scaled so touchMatrix stays unchanged until refresh is called with the result.
        Matrix m = new Matrix();
        m.set(touchMatrix);

        m.postScale(sx, sy, x, y);

        return m;
    }

    /**
     * Restrains the viewport to certain values that cannot be exceeded.
     */
    public void restrainViewPort(final Matrix m, final RectF contentRect) {

        // Only the scale and translation entries are clamped; skew and perspective entries are
        // written back untouched.
        float[] vals = new float[9];
        m.getValues(vals);

        float tX = vals[Matrix.MTRANS_X];
        float sX = vals[Matrix.MSCALE_X];

        float tY = vals[Matrix.MTRANS_Y];
        float sY = vals[Matrix.MSCALE_Y];

        scaleX = Math.min(Math.max(minScaleX, sX), maxScaleX);
        scaleY = Math.min(Math.max(minScaleY, sY), maxScaleY);

        float width = 0;
        float height = 0;

        // With a null rect, width and height are 0, so translation may only range within the max
        // offsets.
        if (contentRect != null) {
            width = contentRect.width();
            height = contentRect.height();
        }

        // Leftmost translation that still keeps the scaled content covering the rect. Example:
        // width 300 and scaleX 2 give -300, so transX stays in [-300 - maxOffsetX, maxOffsetX].
        float maxTransX = -width * (scaleX - 1f);

        transX = Math.min(Math.max(tX, maxTransX - maxOffsetX), maxOffsetX);

        // Y uses the opposite sign. Example: height 200 and scaleY 1.5 give 100, so transY stays
        // in [-maxOffsetY, 100 + maxOffsetY].
        float maxTransY = height * (scaleY - 1f);

        transY = Math.max(Math.min(tY, maxTransY + maxOffsetY), -maxOffsetY);

        vals[Matrix.MTRANS_X] = transX;
        vals[Matrix.MSCALE_X] = scaleX;

        vals[Matrix.MTRANS_Y] = transY;
        vals[Matrix.MSCALE_Y] = scaleY;

        m.setValues(vals);
    }
}
