// Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves. Written from
// the calls of the game's stats-history screen: plain views that draw the bars and lines they are given.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * A chart with an x axis of labelled steps and a left and right y axis. onDraw draws the grid background,
 * grid lines, border, axis labels and the description, and leaves the series to the subclass (drawData).
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    /**
     * The stub always draws five y labels and grid lines, evenly spaced from the axis minimum to
     * its maximum, and never reads a label count from the axis. MPAndroidChart takes the label
     * count from the y axis and rounds the label values to tidy steps.
     */
    private static final int Y_LABEL_COUNT = 5;

    protected T data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawGridBackground = true;
    private final int gridBackgroundColor = Color.rgb(240, 240, 240);
    private int borderColor = Color.BLACK;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private boolean touchEnabled = true;
    private float visibleXRangeMinimum;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    /** Both y axes share the left axis's range here, so one transformer serves both. */
    private final Transformer transformer = new Transformer(viewPortHandler);
    private XAxisRenderer xAxisRenderer;
    private YAxisRenderer leftAxisRenderer;
    /** Shown share of the content's width and height, from the bottom left (animateX, animateY). */
    private float phaseX = 1f;
    private float phaseY = 1f;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Removes the data; the chart then shows its no-data text. */
    public void clear() {
        data = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
        invalidate();
    }

    /** Whether the chart takes touches; it offers no gestures of its own, so it only passes them on. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** This chart always shows its whole visible x range and offers no pinch zoom, so there is nothing to turn on. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** The fewest x steps shown at once. */
    public void setVisibleXRangeMinimum(float minXRange) {
        visibleXRangeMinimum = minXRange;
        invalidate();
    }

    /** The most x steps shown at once, counted from the first. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        // MPAndroidChart lets the user drag the chart to reach the steps past this range. Here
        // those steps are clipped away, never drawn and cannot be reached.
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** Maps values of the given axis to pixels of the content area as last drawn. */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return transformer;
    }

    /** Draws the x labels with renderer instead of the chart's own. */
    public void setXAxisRenderer(XAxisRenderer renderer) {
        xAxisRenderer = renderer;
        invalidate();
    }

    /** Draws the left axis's labels with renderer instead of the chart's own. */
    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        leftAxisRenderer = renderer;
        invalidate();
    }

    /** Reveals the data from left to right over durationMillis. */
    public void animateX(int durationMillis) {
        animate(durationMillis, true);
    }

    /** Reveals the data from the bottom up over durationMillis. */
    public void animateY(int durationMillis) {
        animate(durationMillis, false);
    }

    private void animate(int durationMillis, final boolean horizontal) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (horizontal) {
                    phaseX = (Float) animation.getAnimatedValue();
                } else {
                    phaseY = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    /** Draws the series into content, for x steps [0, xRange) and y values [yMin, yMax]. */
    protected abstract void drawData(Canvas canvas, RectF content, float xRange, float yMin, float yMax);

    /** Pixel x of the centre of step xIndex. */
    protected static float xPixel(RectF content, float xRange, float xIndex) {
        return content.left + (xIndex + 0.5f) * content.width() / xRange;
    }

    /** Pixel y of value. */
    protected static float yPixel(RectF content, float yMin, float yMax, float value) {
        return content.bottom - (value - yMin) / (yMax - yMin) * content.height();
    }

    private float px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private void styleText(com.github.mikephil.charting.components.AxisBase axis) {
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextSize(px(axis.getTextSize()));
        textPaint.setTypeface(axis.getTypeface());
    }

    private static String formatValue(float value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15f) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (data == null || data.getDataSets().isEmpty()) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(px(12f));
            textPaint.setTypeface(null);
            textPaint.setTextAlign(Paint.Align.CENTER);
            if (noDataText != null) {
                canvas.drawText(noDataText, width / 2f, height / 2f, textPaint);
            }
            if (noDataTextDescription != null && noDataTextDescription.length() > 0) {
                canvas.drawText(noDataTextDescription, width / 2f, height / 2f + textPaint.getFontSpacing(), textPaint);
            }
            return;
        }

        int xCount = data.getXValCount();
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int k = 0; k < set.getEntryCount(); k++) {
                xCount = Math.max(xCount, set.getEntryForIndex(k).getXIndex() + 1);
            }
        }
        float xRange = Math.max(visibleXRangeMinimum, Math.min(Math.max(xCount, 1), visibleXRangeMaximum));
        if (xRange < 1f) {
            xRange = 1f;
        }
        float yMin = axisLeft.getAxisMinimum(data.getYMin());
        float yMax = axisLeft.getAxisMaximum(data.getYMax());
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        // Room for the labels around the content area.
        RectF content = new RectF(px(5f), px(5f), width - px(5f), height - px(5f));
        String[] yLabels = new String[Y_LABEL_COUNT];
        for (int k = 0; k < Y_LABEL_COUNT; k++) {
            yLabels[k] = formatValue(yMin + (yMax - yMin) * k / (Y_LABEL_COUNT - 1));
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            styleText(axisLeft);
            float widest = 0f;
            for (String label : yLabels) {
                widest = Math.max(widest, textPaint.measureText(label));
            }
            content.left += widest + px(5f);
        }
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            styleText(axisRight);
            float widest = 0f;
            for (String label : yLabels) {
                widest = Math.max(widest, textPaint.measureText(label));
            }
            content.right -= widest + px(5f);
        }
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        XAxis.XAxisPosition xPosition = xAxis.getPosition();
        styleText(xAxis);
        float xLabelHeight = textPaint.getFontSpacing() + px(4f);
        if (xLabels && (xPosition == XAxis.XAxisPosition.BOTTOM || xPosition == XAxis.XAxisPosition.BOTH_SIDED)) {
            content.bottom -= xLabelHeight;
        }
        if (xLabels && (xPosition == XAxis.XAxisPosition.TOP || xPosition == XAxis.XAxisPosition.BOTH_SIDED)) {
            content.top += xLabelHeight;
        }
        if (description.length() > 0 || legend.isEnabled()) {
            textPaint.setTextSize(px(9f));
            content.bottom -= textPaint.getFontSpacing();
        }
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }
        viewPortHandler.getContentRect().set(content);
        transformer.prepareMatrixValuePx(0f, xRange, yMax - yMin, yMin);

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(px(0.75f));
        paint.setColor(Color.GRAY);
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            for (int k = 0; k < Y_LABEL_COUNT; k++) {
                float y = content.bottom - content.height() * k / (Y_LABEL_COUNT - 1);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (int k = 0; k < (int) xRange; k++) {
                float x = xPixel(content, xRange, k);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }

        canvas.save();
        canvas.clipRect(content.left, content.bottom - content.height() * phaseY,
                content.left + content.width() * phaseX, content.bottom);
        drawData(canvas, content, xRange, yMin, yMax);
        canvas.restore();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        canvas.drawRect(content, paint);

        // In this stub a custom renderer only draws the left axis labels, and the chart still
        // draws its own grid lines and border. MPAndroidChart leaves the axis line, the grid lines
        // and the labels to the renderer.
        if (leftAxisRenderer != null) {
            leftAxisRenderer.renderAxisLabels(canvas);
        } else if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            styleText(axisLeft);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            for (int k = 0; k < Y_LABEL_COUNT; k++) {
                float y = content.bottom - content.height() * k / (Y_LABEL_COUNT - 1);
                canvas.drawText(yLabels[k], content.left - px(5f), y + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            styleText(axisRight);
            textPaint.setTextAlign(Paint.Align.LEFT);
            for (int k = 0; k < Y_LABEL_COUNT; k++) {
                float y = content.bottom - content.height() * k / (Y_LABEL_COUNT - 1);
                canvas.drawText(yLabels[k], content.right + px(5f), y + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        // As with the left axis, a custom x renderer here only draws the labels, and the x grid
        // lines above are still the chart's own. MPAndroidChart has the renderer draw them too.
        if (xAxisRenderer != null) {
            xAxisRenderer.renderAxisLabels(canvas);
        } else if (xLabels) {
            styleText(xAxis);
            textPaint.setTextAlign(Paint.Align.CENTER);
            List<String> xVals = data.getXVals();
            float widest = 1f;
            for (String label : xVals) {
                widest = Math.max(widest, textPaint.measureText(label));
            }
            // Skip labels so that neighbours do not overlap.
            int step = Math.max(1, (int) Math.ceil((widest + px(4f)) / (content.width() / xRange)));
            for (int k = 0; k < xVals.size() && k < xRange; k += step) {
                float x = xPixel(content, xRange, k);
                if (xPosition == XAxis.XAxisPosition.BOTTOM || xPosition == XAxis.XAxisPosition.BOTH_SIDED) {
                    canvas.drawText(xVals.get(k), x, content.bottom + textPaint.getFontSpacing(), textPaint);
                }
                if (xPosition == XAxis.XAxisPosition.TOP || xPosition == XAxis.XAxisPosition.BOTH_SIDED) {
                    canvas.drawText(xVals.get(k), x, content.top - px(4f), textPaint);
                }
                if (xPosition == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                    canvas.drawText(xVals.get(k), x, content.bottom - px(4f), textPaint);
                }
                if (xPosition == XAxis.XAxisPosition.TOP_INSIDE) {
                    canvas.drawText(xVals.get(k), x, content.top + textPaint.getFontSpacing(), textPaint);
                }
            }
        }
        if (description.length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(px(9f));
            textPaint.setTypeface(null);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, width - px(5f), height - px(5f), textPaint);
        }
        if (legend.isEnabled()) {
            textPaint.setTextSize(px(9f));
            textPaint.setTypeface(null);
            textPaint.setTextAlign(Paint.Align.LEFT);
            paint.setStyle(Paint.Style.FILL);
            float x = px(5f);
            for (IDataSet<? extends Entry> set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, height - px(5f) - px(8f), x + px(8f), height - px(5f), paint);
                x += px(12f);
                String label = set.getLabel() == null ? "" : set.getLabel();
                textPaint.setColor(Color.BLACK);
                canvas.drawText(label, x, height - px(5f), textPaint);
                x += textPaint.measureText(label) + px(10f);
            }
        }
    }

    /** Draws the value of an entry above its point, in the series colour. */
    protected void drawValue(Canvas canvas, float value, float x, float y, int color) {
        textPaint.setColor(color);
        textPaint.setTextSize(px(9f));
        textPaint.setTypeface(null);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(formatValue(value), x, y - px(4f), textPaint);
    }
}
