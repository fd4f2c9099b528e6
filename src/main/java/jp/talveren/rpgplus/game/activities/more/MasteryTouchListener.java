/*
 * Dims the mastery toggle while a finger is down, by applying the dialog's held alpha animation on
 * press and clearing it on release.
 */
package jp.talveren.rpgplus.game.activities.more;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

class MasteryTouchListener implements View.OnTouchListener {
    final AreaMasteryDialog dialog;
    final AlphaAnimation animation;

    MasteryTouchListener(AreaMasteryDialog dialog, AlphaAnimation animation) {
        this.dialog = dialog;
        this.animation = animation;
    }

    public boolean onTouch(View view, MotionEvent evt) {
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            // The shared animation's fill-after keeps the 0.6 alpha until it is cleared.
            view.startAnimation(animation);
        } else if (evt.getAction() == MotionEvent.ACTION_UP) {
            // Clearing the animation and invalidating redraws the view at full opacity.
            view.clearAnimation();
            view.postInvalidate();
        }
        // Returning false leaves the event unconsumed, so the view's click listener still runs.
        return false;
    }
}
