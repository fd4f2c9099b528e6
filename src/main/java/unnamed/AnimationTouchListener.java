/*
 * Dims or animates a view while a finger is down and clears the animation on release. It never
 * consumes the touch event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import jp.talveren.rpgplus.game.activities.profile.PlayerClassUpgradeActivity;

public class AnimationTouchListener implements View.OnTouchListener {

    public final AlphaAnimation animation;

    public AnimationTouchListener(PlayerClassUpgradeActivity activity, AlphaAnimation animation) {
        this.animation = animation;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            view.startAnimation(this.animation);
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            view.clearAnimation();
            view.postInvalidate();
        }

        // Returning false leaves the event unconsumed, so the view's own click and press handling
        // still receive it.
        return false;
    }
}
