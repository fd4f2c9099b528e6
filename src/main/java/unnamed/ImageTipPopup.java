/*
 * A non-touchable popup window that shows a single image inside a padded, non-clipping,
 * wrap-content layout. The constructor builds and measures the content so its size is known before
 * it is shown. showDelayed posts an AnimationStarter with the given duration after 100 ms. Static
 * accessors give other code the context reference and the image view.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public class ImageTipPopup extends PopupWindow {
    /**
     * A weak reference, so the popup does not keep the context alive.
     */
    public final WeakReference<Context> contextRef;
    public final ImageView imageView;

    /**
     * Constructor: Creates the tip
     */
    public ImageTipPopup(Context context, int img)
    {
        super(context);

        this.contextRef = new WeakReference<Context>(context);
        this.imageView = new ImageView(context);
        this.imageView.setImageResource(img);
        // Measuring with 0 specs (UNSPECIFIED) gives the image its natural size.
        this.imageView.measure(0, 0);

        RelativeLayout tempView = new RelativeLayout(context);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempView.setLayoutParams(lp);
        // A 10-pixel padding on each side, with clipping turned off, leaves room around the image
        // that is still drawn.
        tempView.setPadding(10, 10, 10, 10);
        tempView.setClipChildren(false);
        tempView.setClipToPadding(false);
        tempView.addView(this.imageView);
        tempView.measure(0, 0);

        setContentView(tempView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setClippingEnabled(false);
        setBackgroundDrawable(null);
        setTouchable(false);
        setAnimationStyle(-1); //default
    }

    public static WeakReference getContextRef(ImageTipPopup popup)
    {
        return popup.contextRef;
    }

    public static ImageView getImageView(ImageTipPopup popup)
    {
        return popup.imageView;
    }

    /**
     * Always throws a NullPointerException.
     */
    public void positionAt(View anchor, int x, int y)
    {
        throw null;
    }

    /**
     * shows the tip after a delay
     *
     * @param duration passed on to the delayed animation task
     */
    public void showDelayed(final int duration)
    {
        // new Handler() binds to the calling thread's Looper, so showDelayed must be called on a
        // thread that has one, such as the UI thread; otherwise it throws.
        Handler h = new Handler();
        h.postDelayed(new AnimationStarter(this, duration), 100 /*100ms delay*/);
    }
}
