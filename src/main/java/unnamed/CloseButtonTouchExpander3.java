/*
 * Widens the tap area of the level-up dialog's close button by one dimension value on each side,
 * by giving the button's parent a TouchDelegate. It reads the button's hit rectangle, so it only
 * works once the button has been laid out; before layout that rectangle is empty.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import jp.talveren.modernwar.R;

/**
 * Expands the close button's touch area.
 */
public class CloseButtonTouchExpander3 implements Runnable {
    public final CongratsLevelUpDialog outer;
    public final Activity activity;

    public CloseButtonTouchExpander3(CongratsLevelUpDialog outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void run() {
        final Rect delegateArea = new Rect();
        final View closeButton = outer.findViewById(R.id.close_button);
        closeButton.getHitRect(delegateArea);
        // getDimension returns a float, and the compound assignment casts it to int, so a value of
        // 131.25 pixels moves each edge by 131.
        delegateArea.right += this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        delegateArea.left -= this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        delegateArea.top -= this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        delegateArea.bottom += this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        final TouchDelegate touchDelegate = new TouchDelegate(delegateArea, closeButton);
        // Nothing is installed if the parent is not a View; a View holds one TouchDelegate, so
        // this replaces any the parent already had.
        if (View.class.isInstance(closeButton.getParent())) {
            ((View) closeButton.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
