package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AlphaAnimationTouchListener implements View.OnTouchListener {
    public final AlphaAnimation animation;

    /**
     * Only the animation is kept. The dialog argument is ignored.
     */
    public AlphaAnimationTouchListener(HoodBuildingDialog hoodBuildingDialog, AlphaAnimation alphaAnimation) {
        this.animation = alphaAnimation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP, so the fade plays only while pressed.
        // Returning false lets click handling still run.
        if (event.getAction() == 0) {
            v.startAnimation(this.animation);
        } else if (event.getAction() == 1) {
            v.clearAnimation();
            v.postInvalidate();
        }
        return false;
    }
}
