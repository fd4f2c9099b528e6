/*
 * Enlarges the popup button's tap area by a padding dimension on every side, by installing a
 * TouchDelegate on the button's parent. The constructor posts it to run after layout.
 */
package jp.talveren.rpgplus.game.activities.more;

import android.app.Activity;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;

import jp.talveren.rpgplus.R;

class TouchAreaExpander implements Runnable {
    final AreaMasteryDialog dialog;
    final Button button;
    final Activity activity;

    TouchAreaExpander(AreaMasteryDialog dialog, Button button, Activity activity) {
        this.dialog = dialog;
        this.button = button;
        this.activity = activity;
    }

    public void run() {
        // Expand touch area on the popup button
        Rect delegateArea = new Rect();
        button.getHitRect(delegateArea);
        // getDimension returns a float that compound assignment truncates into the int rect. With
        // a left edge of 100 and a pad of 12.5, the left edge becomes 87.
        delegateArea.right += activity.getResources().getDimension(
                R.dimen.popup_button_touch_area_pad);
        delegateArea.left -= activity.getResources().getDimension(
                R.dimen.popup_button_touch_area_pad);
        delegateArea.top -= activity.getResources().getDimension(
                R.dimen.popup_button_touch_area_pad);
        delegateArea.bottom += activity.getResources().getDimension(
                R.dimen.popup_button_touch_area_pad);
        // Touches landing in the enlarged rectangle on the parent are forwarded to the button.
        TouchDelegate touchDelegate = new TouchDelegate(delegateArea, button);
        // A button's parent can be a non-View ViewParent. In that case no delegate is installed
        // and the tap area stays unchanged.
        if (View.class.isInstance(button.getParent())) {
            ((View) button.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
