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
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.startAnimation(this.animation);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.clearAnimation();
            view.postInvalidate();
        }

        // Returning false leaves the event unconsumed, so the view's own click handling still
        // receives it.
        return false;
    }
}
