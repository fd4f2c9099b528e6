package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import jp.talveren.rpgplus.game.activities.MoreActivity;

/**
 * Dims a menu button of the More screen while it is pressed. The event is not consumed, so the
 * button still gets its click.
 */
public class MoreTouchListener implements View.OnTouchListener {
    public final MoreActivity activity;
    public final AlphaAnimation pressAnimation;

    public MoreTouchListener(MoreActivity activity, AlphaAnimation pressAnimation) {
        this.activity = activity;
        this.pressAnimation = pressAnimation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        int action = e.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            v.startAnimation(pressAnimation);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.clearAnimation();
            v.postInvalidate();
        }
        return false;
    }
}
