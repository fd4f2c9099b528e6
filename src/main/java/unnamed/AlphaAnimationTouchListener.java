/*
 * Touch listener that plays a shared AlphaAnimation on the touched view when a finger goes down,
 * and removes it when the finger lifts.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AlphaAnimationTouchListener implements View.OnTouchListener {
    public final AlphaAnimation animation;

    public AlphaAnimationTouchListener(HoodBuildingDialog hoodBuildingDialog, AlphaAnimation alphaAnimation) {
        this.animation = alphaAnimation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The fade plays only while pressed.
        // Returning false lets click handling still run.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.startAnimation(this.animation);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.clearAnimation();
            // postInvalidate schedules a redraw, so the view is drawn again without the
            // animation's transform.
            v.postInvalidate();
        }
        return false;
    }
}
