package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Plays the alpha animation on the touched view while it is pressed and clears it on release.
 */
public class AlphaTouchListener2 implements View.OnTouchListener{
    public final AlphaAnimation animation;

    public AlphaTouchListener2(AreaMasteryInfoDialog areaMasteryInfoDialog, AlphaAnimation alphaAnimation) {
        this.animation = alphaAnimation;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is press (ACTION_DOWN) and 1 is release (ACTION_UP).
        if (motionEvent.getAction() == 0) {
            view.startAnimation(this.animation);
        } else if (motionEvent.getAction() == 1) {
            view.clearAnimation();
            view.postInvalidate();
        }

        // Returning false leaves the event unconsumed, so the view's own click handling still
        // receives it.
        return false;
    }
}
