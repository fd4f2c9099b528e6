/*
 * Plays a press animation on a view when the finger goes down and clears it on release, leaving
 * the touch event unconsumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import jp.talveren.rpgplus.game.activities.MenuActivity;

public class AlphaTouchListener implements View.OnTouchListener {
    public final AlphaAnimation pressAnimation;

    public AlphaTouchListener (MenuActivity menuActivity, AlphaAnimation pressAnimation) {
        this.pressAnimation = pressAnimation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN ) {
            v.startAnimation(this.pressAnimation);
        }
        else if(e.getAction() == MotionEvent.ACTION_UP) {
            v.clearAnimation();
            v.postInvalidate();
        }
        // Returning false lets the view's own click and long-press handling still receive the
        // event.
        return false;
    }
}
