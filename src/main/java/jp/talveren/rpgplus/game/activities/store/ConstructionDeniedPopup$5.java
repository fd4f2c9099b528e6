package jp.talveren.rpgplus.game.activities.store;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Dims the finish-now button while it is touched.
 */
class ConstructionDeniedPopup$5
implements View.OnTouchListener {
    final ConstructionDeniedPopup popup;
    final AlphaAnimation animation;
    
    ConstructionDeniedPopup$5(final ConstructionDeniedPopup popup, final AlphaAnimation animation) {
        this.popup = popup;
        this.animation = animation;
    }
    
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // A press applies the held 60% alpha. A release clears it and redraws the view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.startAnimation(this.animation);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.clearAnimation();
            v.postInvalidate();
        }
        // Returning false leaves the event unconsumed, so the button's click listener still fires.
        return false;
    }
}
