/*
 * Bitmap drawable that fades an image in over the view's previous drawable for 200 ms and can
 * paint a corner triangle tinted by the image's load source. The constructor fixes the fade state
 * once. draw derives progress from uptime and drops the placeholder when time is up. Alpha, color
 * filter and bounds pass through to the placeholder while it is kept, so both layers line up.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Drawable that fades the bitmap in over the previous drawable, or from fully
 * transparent if there is none, unless it was loaded from memory or fading is
 * disabled; otherwise it shows the bitmap immediately.
 */
public final class FadeInBitmapDrawable extends BitmapDrawable {
    private static final int FADE_DURATION = 200;
    /**
     * Static and shared by every instance; draw resets its color before each border triangle.
     */
    public static final Paint borderPaint = new Paint();
    public final float density;
    public final Picasso.LoadedFrom loadedFrom;
    public final boolean showBorder;
    public long startTimeMillis;
    public boolean animating;
    public Drawable placeholder;
    /**
     * Caller's requested alpha; draw restores it after each partial-alpha frame.
     */
    public int alpha = 0xFF;

    public FadeInBitmapDrawable(Context context, Bitmap bitmap, Drawable placeholder, Picasso.LoadedFrom loadedFrom, boolean noFade, boolean showBorder) {
        super(context.getResources(), bitmap);
        this.showBorder = showBorder;
        density = context.getResources().getDisplayMetrics().density;
        this.loadedFrom = loadedFrom;

        // Memory hits or disabled fading skip the animation entirely and keep no placeholder.
        boolean fade = loadedFrom != Picasso.LoadedFrom.MEMORY && !noFade;
        if (fade) {
            this.placeholder = placeholder;
            animating = true;
            startTimeMillis = SystemClock.uptimeMillis();
        }
    }

    public static void setImageWithFade(ImageView imageView, Context context, Bitmap bitmap, Picasso.LoadedFrom loadedFrom, boolean noFade, boolean showBorder) {
        Drawable existing = imageView.getDrawable();
        // A previous animation is stopped before it becomes the placeholder drawn underneath.
        if (existing instanceof AnimationDrawable) {
            ((AnimationDrawable) existing).stop();
        }
        Drawable drawable = new FadeInBitmapDrawable(context, bitmap, existing, loadedFrom, noFade, showBorder);
        imageView.setImageDrawable(drawable);
    }

    public static Path createTrianglePath(Point triangleCoord, int edgeLength) {
        // Right triangle with its right angle at the given point and legs of edgeLength running
        // right and down; the default fill paint closes the open path.
        Point from2 = new Point(triangleCoord.x + edgeLength, triangleCoord.y);
        Point from3 = new Point(triangleCoord.x, triangleCoord.y + edgeLength);

        Path trianglePath = new Path();
        trianglePath.moveTo(triangleCoord.x, triangleCoord.y);
        trianglePath.lineTo(from2.x, from2.y);
        trianglePath.lineTo(from3.x, from3.y);

        return trianglePath;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!animating) {
            super.draw(canvas);
        } else {
            // Example: 50 ms after the start normalized is 0.25, so with alpha 255 the bitmap
            // draws at 63.
            float normalized = (SystemClock.uptimeMillis() - startTimeMillis) / (float) FADE_DURATION;
            // After 200 ms the animation ends for good and the placeholder is released.
            if (normalized >= 1f) {
                animating = false;
                placeholder = null;
                super.draw(canvas);
            } else {
                if (placeholder != null) {
                    placeholder.draw(canvas);
                }
                int partialAlpha = (int) (alpha * normalized);
                // super.setAlpha changes only the bitmap, not the placeholder, and the caller's
                // alpha is put back right after drawing.
                super.setAlpha(partialAlpha);
                super.draw(canvas);
                super.setAlpha(alpha);

                int sdkInt = Build.VERSION.SDK_INT;
            }
        }
        if (showBorder) {
            // Draw corner triangle
            borderPaint.setColor(Color.WHITE);
            // A 16 dp white triangle drawn under a 15 dp one in the load-source color leaves a
            // thin white edge.
            canvas.drawPath(createTrianglePath(new Point(0, 0), (int) (16 * density)), borderPaint);

            borderPaint.setColor(loadedFrom.debugColor);
            int edgeLength = (int) (15 * density);
            canvas.drawPath(createTrianglePath(new Point(0, 0), edgeLength), borderPaint);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (placeholder != null) {
            // Keeps the placeholder the same size as the bitmap it fades under.
            placeholder.setBounds(bounds);
        }
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (placeholder != null) {
            placeholder.setAlpha(alpha);
        }
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (placeholder != null) {
            placeholder.setColorFilter(cf);
        }
        super.setColorFilter(cf);
    }

    public static void setImageDrawableAnimated(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
        // Reads the drawable back from the view, so only an AnimationDrawable actually set is
        // started.
        if (imageView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
            animation.start();
        }
    }
}
