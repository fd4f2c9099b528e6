package jp.talveren.rpgplus.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView that draws its text with a linear gradient, configured by the startColor, endColor and angle
 * attributes.
 */

public class GradientTextView extends TextView {
    LinearGradient cachedShader;
    int startColor;
    int endColor;
    float angle;

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        startColor = 0;
        endColor = 0;

        // For some reason, we can't cast attrs to TypeArray directly.
        // We have to convert IDs into an array of ints first,
        // then pass it to the obtainStyledAttributes call, which will return
        // an actual TypedArray object that is filled with the values.
        int[] attributeResourceIds = new int[attrs.getAttributeCount()];
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            attributeResourceIds[i] = attrs.getAttributeNameResource(i);
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, attributeResourceIds, defStyle, 0);

        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);

            if (name != null) {
                if (name.equals("startColor")) {
                    startColor = typedArray.getColor(i, -1);
                } else if (name.equals("endColor")) {
                    endColor = typedArray.getColor(i, -1);
                } else if (name.equals("angle")) {
                    angle = typedArray.getFloat(i, 0);
                }
            }
        }

        typedArray.recycle();
    }

    /**
     * Sets a gradient at the given angle on the paint of the specified textview.
     * 
     * @param textView the textview to paint
     * @param angle the gradient angle in degrees
     * @param startColor the color at the start of the gradient
     * @param endColor the color at the end of the gradient
     */
    public static void setGradient(TextView textView, float angle, int startColor, int endColor) {

        // Make sure the view is measured for height and width
        textView.measure(measureSpecFor(textView.getLayoutParams().width), measureSpecFor(textView.getLayoutParams().height));

        // Create a gradient and set the shader
        LinearGradient gradient = createGradient(textView.getMeasuredWidth(), textView.getMeasuredHeight(), angle,
                startColor, endColor);
        textView.getPaint().setShader(gradient);
    }

    /**
     * Converts a layout parameter size into a measure spec.
     */
    private static int measureSpecFor(int size) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
            : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Creates a LinearGradient for a textview using the startColor and endColor specified. The gradient runs through
     * the center of the rectangle at the given angle.
     * 
     * @param width The width of the textview the gradient is being created for.
     * @param height The height of the textview the gradient is being created for.
     * @param angle The gradient angle in degrees.
     * @param startColor The color at the start of the gradient.
     * @param endColor The color at the end of the gradient.
     * @return The linear gradient
     */
    static LinearGradient createGradient(int width, int height, float angle, int startColor, int endColor) {
        // Pretty naive implementation of a linear gradient, but it seems to work pretty well
        // Get the angle in radians
        double radians = Math.toRadians(angle);

        // Find the tangent of the angle
        double tangent = Math.tan(radians);

        // If tangent is infinite then the angle must be vertical
        double cx;
        if (tangent == Double.POSITIVE_INFINITY) {
            tangent = 1;
            cx = 0;
        } else if (tangent == Double.NEGATIVE_INFINITY) {
            tangent = -1;
            cx = 0;
        } else {
            if (Math.cos(radians) < 0) {
                cx = -1;
                tangent = -tangent;
            } else {
                cx = 1;
            }
        }

        // Find center of rectangle
        int centerX = width / 2;
        int centerY = height / 2;

        // Determine the ratio between the first line y = (tangent)x and the edge of the rectangle
        double len;
        if (cx == 0) {
            // Drawing either directly up or down
            len = centerY / tangent;
        } else if (tangent == 0) {
            // Drawing straight right or left
            len = centerX / cx;
        } else {
            // Distances from the center along the line to the horizontal and vertical edges
            double y1 = centerY / tangent;
            double x1 = centerX / cx;

            // Use whichever edge the line reaches first
            if (Math.abs(x1) < Math.abs(y1)) {
                len = x1;
            } else {
                len = y1;
            }
        }

        len = Math.abs(len);
        int x0 = (int) (centerX - len * cx);
        int y0 = (int) (centerY - len * tangent);
        int x1 = (int) (centerX + len * cx);
        int y1 = (int) (centerY + len * tangent);

        return new LinearGradient(x0, y0, x1, y1, startColor, endColor, Shader.TileMode.CLAMP);
    }

    /**
     * @see TextView#onDraw(Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (cachedShader == null) {
            cachedShader = createGradient(getMeasuredWidth(), getMeasuredHeight(), angle, startColor, endColor);
            getPaint().setShader(cachedShader);
        }

        super.onDraw(canvas);
    }

    /**
     * Get the start gradient color.
     * 
     * @return the startColor
     */
    public int getStartColor() {
        return startColor;
    }

    /**
     * Set the start gradient color.
     * 
     * @param startColor the startColor to set
     */
    public void setStartColor(int startColor) {
        this.startColor = startColor;
        cachedShader = null;
        invalidate();
    }

    /**
     * Get the end gradient color.
     * 
     * @return the endColor
     */
    public int getEndColor() {
        return endColor;
    }

    /**
     * Set the end gradient color.
     * 
     * @param endColor the endColor to set
     */
    public void setEndColor(int endColor) {
        this.endColor = endColor;
        cachedShader = null;
        invalidate();
    }

    /**
     * @see android.widget.TextView#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        cachedShader = null;
    }

};
