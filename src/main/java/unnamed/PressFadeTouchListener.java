/*
 * Touch listener that starts the given alpha animation when a view is pressed and clears it on
 * release.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import jp.talveren.rpgplus.game.activities.store.StoreActivity;

/**
 * Fades out the clicked item to imply selection.
 * @see StoreActivity
 * */
public class PressFadeTouchListener implements View.OnTouchListener {
    public final AlphaAnimation pressAnimation;
    public PressFadeTouchListener(StoreActivity activity,AlphaAnimation pressAnimation){
        this.pressAnimation = pressAnimation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.startAnimation(pressAnimation);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // postInvalidate asks for a redraw once the animation has been cleared.
            v.clearAnimation();
            v.postInvalidate();
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
