package jp.talveren.uilib.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView with a color gradient for the text. We can specify the angle of the gradient, its start and end color.
 */
public class GradientTextView
    extends TextView {

    /**
     * The color at the start of the diagonal line for letter.
     */
    public int startColor = 0;

    /**
     * The color at the end of the diagonal line for letter.
     */
    public int endColor = 0;

    /**
     * Angle of rotation for gradient.
     */
    public float angle;

    /**
     * Gradient cache, computed one time as it is applied for each draw of the text, so no need to re-calculate it every time.
     */
    public LinearGradient gradient;

    // CONSTRUCTORS

    /**
     * Constructor.
     * 
     * @param context Application context.
     * @param attrs XML over-riding attributes.
     */
    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor.
     * 
     * @param context Application context.
     * @param attrs XML over-riding attributes.
     * @param defStyle Style inflation.
     */
    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final AttributeSet finalAttrs = attrs;

        // Extract the attributes set associated with this view
        final int[] styleableAttributes = new int[attrs.getAttributeCount()];
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            styleableAttributes[i] = attrs.getAttributeNameResource(i);
        }

        // Fill the values with the ones associated with this view
        final TypedArray styleableValues = context.obtainStyledAttributes(attrs, styleableAttributes, defStyle, 0);
        for (int i = 0; i < finalAttrs.getAttributeCount(); i++) {
            final String name = finalAttrs.getAttributeName(i);
            if (name != null) {
                if (name.equals("startColor")) {
                    // The white default applies only to an attribute that is present; an absent
                    // one leaves the field at 0, which is fully transparent.
                    startColor = styleableValues.getColor(i, Color.WHITE);
                } else if (name.equals("endColor")) {
                    endColor = styleableValues.getColor(i, Color.WHITE);
                } else if (name.equals("angle")) {
                    angle = styleableValues.getFloat(i, 0f);
                }
            }
        }
        styleableValues.recycle();
    }

    // OVERRIDE METHODS
    @Override
    public void onDraw(Canvas canvas) {
        // The shader is built lazily because the measured size is only known after measuring;
        // onMeasure and the color setters clear it so the next draw rebuilds it.
        if (gradient == null) {
            gradient = createGradient(getMeasuredWidth(), getMeasuredHeight(), angle, startColor, endColor);
            getPaint().setShader(gradient);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The gradient depends on the measured size, so it is recomputed on the next draw.
        gradient = null;
    }

    // PUBLIC METHODS

    /**
     * Change the end color of the gradient.
     * 
     * @param bottom Color which should be used.
     */
    public void setEndColor(int bottom) {
        this.endColor = bottom;
        this.gradient = null;
        invalidate();
    }

    /**
     * Change the start color of the gradient.
     * 
     * @param top Color which should be used.
     */
    public void setStartColor(int top) {
        this.startColor = top;
        this.gradient = null;
        invalidate();
    }

    /**
     * Set gradient for the text that is displayed in a TextView.
     * 
     * @param text TextView for which the gradient text should be applied.
     * @param angle Angle to be used for the gradient.
     * @param startColor Start color of the gradient.
     * @param endColor End color of the gradient.
     */
    public static void setGradient(TextView text, float angle, int startColor, int endColor) {
        // Measure must be called, before setting the gradient.
        text.measure(measureSpecFor(text.getLayoutParams().width), measureSpecFor(text.getLayoutParams().height));
        // Create the new gradient and apply it to the text.
        final LinearGradient gradient = createGradient(text.getMeasuredWidth(), text.getMeasuredHeight(), angle, startColor, endColor);
        text.getPaint().setShader(gradient);
    }

    /**
     * Converts a layout parameter size into a measure spec.
     */
    private static int measureSpecFor(int size) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
            : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Creates a LinearGradient shader for the given bounds and angles.
     * 
     * @param width Width of the bounds.
     * @param height Height of the bounds.
     * @param degrees Angle in degress, counted clockwise where 0° is on horizontal right.
     * @param startColor Color at the start of the diagonal line.
     * @param endColor Color at the end of the diagonal line.
     */
    public static LinearGradient createGradient(int width, int height, float degrees, int startColor, int endColor) {

        final double radians = Math.toRadians(degrees);
        // Slope of the gradient line: y = k * x.
        double k = Math.tan(radians);
        // Horizontal direction of the line: 1 going right, -1 going left, 0 when vertical.
        double xDirection = -1;
        // Only exact infinities are treated as vertical; every other angle goes through the
        // general case below.
        if (k == Double.POSITIVE_INFINITY) {

            // Vertical line.
            k = 1;
            xDirection = 0;

        } else if (k == Double.NEGATIVE_INFINITY) {

            // Vertical line.
            k = -1;
            xDirection = 0;

        } else if (Math.cos(radians) > 0) {
            xDirection = 1;
        }

        // Integer halves: a width of 201 gives a half width of 100.
        final int halfWidth = width / 2;
        final int halfHeight = height / 2;

        // Scale so that the line ends on the bounds of the view.
        double scale;
        if (xDirection == 0) {
            scale = halfHeight;
        } else if (k == 0) {
            scale = halfWidth;
        } else {
            scale = Math.abs(halfHeight / k);
            final double widthScale = halfWidth;
            if (Math.abs(widthScale) < Math.abs(scale)) {
                scale = widthScale;
            }
        }

        // Both points are placed symmetrically around the center of the view.
        final double dx = xDirection * scale;
        final double dy = scale * (xDirection == 0 ? k : xDirection * k);
        int x1 = (int) (halfWidth - dx);
        int y1 = (int) (halfHeight - dy);
        int x2 = (int) (halfWidth + dx);
        int y2 = (int) (halfHeight + dy);

        // CLAMP paints pixels beyond either end with that end's color.
        return new LinearGradient(x1, y1, x2, y2, startColor, endColor, Shader.TileMode.CLAMP);
    }
}
