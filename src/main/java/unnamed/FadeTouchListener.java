/*
 * Touch listener that plays the given alpha animation while the view is pressed, and clears it and
 * redraws the view on release.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class FadeTouchListener implements View.OnTouchListener {
    public final AlphaAnimation am;

    public FadeTouchListener(CantConstructPopup cantConstructPopup, AlphaAnimation alphaAnimation) {
        am = alphaAnimation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.startAnimation(am);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.clearAnimation();
            v.postInvalidate();
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the fade.
        return false;
    }
}
