/*
 * Popup window that shows a single arrow image, placed relative to another view's on-screen
 * bounds. The constructor wraps the image in a padded layout that does not clip, and makes the
 * window untouchable, unclipped, and free of background and window animation. startAnimation then
 * plays a view animation on the arrow after a short delay.
 */
package jp.talveren.rpgplus.activities.tutorial;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class ArrowPopup extends PopupWindow {

    protected ImageView mArrow;
    final Context context;

    public ArrowPopup(Context context, int arrowResource) {
        super(context);

        this.context = context;
        mArrow = new ImageView(context);
        mArrow.setImageResource(arrowResource);
        // Measure specs of zero (UNSPECIFIED) give the image its natural size before it is laid
        // out.
        mArrow.measure(0, 0);

        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(10, 10, 10, 10);
        // With child and padding clipping off, an animated arrow can move past the layout bounds
        // into the 10-pixel padding and beyond.
        layout.setClipChildren(false);
        layout.setClipToPadding(false);

        layout.addView(mArrow);

        layout.measure(0, 0);

        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setClippingEnabled(false);
        setBackgroundDrawable(null);
        setTouchable(false);
        setAnimationStyle(-1);
    }

    public void startAnimation(final int animation) {
        // The Handler binds to the calling thread's looper, so this must run on a thread that has
        // one; the animation starts 100 ms after the call.
        final Handler popupHandler = new Handler();
        popupHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(context, animation);
                mArrow.startAnimation(anim);
            }
        }, 100);
    }



    /**
     * Show popup window at the specified offset of the view
     *
     * @param v used to obtain window token
     * @param xoff offset from viewRect.left
     * @param yoff offset from viewRect.top
     */
    public void showAt(View v, int xoff, int yoff) {
        Rect viewRect = new Rect();
        v.getGlobalVisibleRect(viewRect);
        // Example: a view whose visible rect starts at (200, 50), with xoff -30 and yoff 40, puts
        // the popup's top-left at (170, 90).
        showAtLocation(v, Gravity.NO_GRAVITY, viewRect.left + xoff, viewRect.top + yoff);
    }

}
