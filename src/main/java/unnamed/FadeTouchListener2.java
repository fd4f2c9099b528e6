/*
 * Touch listener that plays a fade animation while a view is pressed and clears it on release. The
 * activity passed to the constructor is not kept.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import jp.talveren.rpgplus.game.activities.mafia.MafiaVIPGetStatusActivity;

public class FadeTouchListener2 implements View.OnTouchListener {
    public final AlphaAnimation fadeAnimation;
    public FadeTouchListener2(MafiaVIPGetStatusActivity activity, AlphaAnimation fadeAnimation) {
        this.fadeAnimation = fadeAnimation;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            view.startAnimation(fadeAnimation);

        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            view.clearAnimation();
            view.postInvalidate();
        }

        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the fade starts.
        return false;
    }
}
