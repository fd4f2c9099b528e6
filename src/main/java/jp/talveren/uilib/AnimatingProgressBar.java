/*
 * Progress bar that can mirror its drawing on either axis, set from the fillClockwise and
 * fillBackwards XML attributes or the public fields. onDraw adjusts the canvas before the
 * ProgressBar drawing runs. setProgress and onDetachedFromWindow drop any animator tracked in
 * animator and reset animationTarget to NOT_ANIMATING.
 */
package jp.talveren.uilib;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import net.gree.uilib.R;

/**
 * Progress bar whose drawing can be mirrored with the fillClockwise and
 * fillBackwards attributes.
 */
public class AnimatingProgressBar extends ProgressBar
{
    public static final int DEFAULT_ANIMATION_DURATION = 1000;
    /**
     * Sentinel value of animationTarget while no animator is tracked.
     */
    public static final int NOT_ANIMATING = -1;

    public boolean fillClockwise = true;
    public boolean fillBackwards = false;

    public ObjectAnimator animator = null;
    public int animationTarget = NOT_ANIMATING;

    public AnimatingProgressBar(Context context)
    {
        this(context, null);
    }

    public AnimatingProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The current field values serve as defaults, so a missing fillClockwise stays true and a
        // missing fillBackwards stays false.
        initAttributes(context, attrs);
    }

    public AnimatingProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public void initAttributes(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimatingProgressBar);
            fillClockwise = a.getBoolean(R.styleable.AnimatingProgressBar_fillClockwise, fillClockwise);
            fillBackwards = a.getBoolean(R.styleable.AnimatingProgressBar_fillBackwards, fillBackwards);
            a.recycle();
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (animator != null)
        {
            animator.cancel();
            animator = null;
            animationTarget = NOT_ANIMATING;
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas)
    {
        // If the fill direction is counter clockwise, then we flip the drawable vertically
        if (!fillClockwise)
        {
            // Moving the origin before scaling by -1 makes the mirrored drawing land back inside
            // the padded area rather than above the view.
            canvas.translate(getPaddingLeft(), getHeight() - getPaddingBottom());
            canvas.scale(1.0f, -1.0f);
        }

        // If the fill direction is backwards, flip the drawable horizontally
        if (fillBackwards)
        {
            // The same idea on the x axis; when both flags are set the two transforms stack,
            // turning the drawing by 180 degrees.
            canvas.translate(getWidth() - getPaddingRight(), getPaddingTop());
            canvas.scale(-1.0f, 1.0f);
        }

        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int visualProgress)
    {
        // Reaching the tracked target ends that animation, so the animator is cancelled and
        // forgotten before the value is stored; any other value leaves it running.
        if (visualProgress == animationTarget && animator != null)
        {
            animator.cancel();
            animator = null;
            animationTarget = NOT_ANIMATING;
        }
        super.setProgress(visualProgress);
    }

    public void setAnimationDuration(int duration)
    {
    }
}
