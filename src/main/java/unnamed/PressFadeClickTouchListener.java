package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class PressFadeClickTouchListener implements View.OnTouchListener {
    public final AlphaAnimation am;

    public PressFadeClickTouchListener(ExpansionDialog expansionDialog, AlphaAnimation alphaAnimation) {
        am = alphaAnimation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The click fires on press, not on release. The press is consumed so the view's own
        // handling does not click again on release; other events are passed on to it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.startAnimation(am);
            v.performClick();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.clearAnimation(); //This clear will occur after performClick() has returned (Smooth)
            v.postInvalidate();
        }
        return false;
    }
}
