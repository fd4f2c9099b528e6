/*
 * Touch listener that plays the given alpha animation while a view is pressed. It starts the
 * animation on ACTION_DOWN and clears it on ACTION_UP. Because it returns false, the view's own
 * touch handling, such as clicks, still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class TouchAnimationListener implements View.OnTouchListener {
    public final AlphaAnimation animation;

    /**
     * The owner argument is not stored.
     */
    public TouchAnimationListener(final HoodExpansionDialog owner, AlphaAnimation animation) {
        this.animation = animation;

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.startAnimation(this.animation);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.clearAnimation();
            // Asks for a redraw after clearAnimation, so the view is drawn without the animation's
            // alpha.
            v.postInvalidate();
        }
        return false;
    }
}
