/*
 * Runnable that enlarges the tap target of the dialog's close button. It reads the button's hit
 * rectangle, grows it on every side by the same dimension resource and installs a TouchDelegate
 * with that area on the button's parent. The rectangle is read when run() executes, so the button
 * must already be laid out by then.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.dialog.CCBuyItemPerformJobDialog;

public class CloseButtonTouchArea implements Runnable {

    public final CCBuyItemPerformJobDialog dialog;
    public final Activity activity;

    /**
     * Enlarges the touch area of the dialog's close button (@id/close_button) by setting
     * a touch delegate on its parent.
     */
    public CloseButtonTouchArea(CCBuyItemPerformJobDialog dialog, Activity context) {
        this.dialog = dialog;
        this.activity = context;
    }

    @Override
    public void run() {
        Rect delegateArea = new Rect();
        ImageButton closeButton = (ImageButton) this.dialog.findViewById(R.id.close_button);
        // getHitRect gives the bounds in the parent's coordinates, which is the space that a
        // TouchDelegate set on the parent works in.
        closeButton.getHitRect(delegateArea);

        // getDimension returns a float, and the compound assignment narrows it back to int. For a
        // dimension of 75 px, a hit rectangle running from 0 to 40 becomes -75 to 115
        // horizontally.
        delegateArea.right += this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        delegateArea.left -= this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        delegateArea.top -= this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        delegateArea.bottom += this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);

        TouchDelegate touchArea = new TouchDelegate(delegateArea, closeButton);
        // The delegate is set only when the parent is a View. Any other ViewParent leaves the
        // touch area as it was.
        if (View.class.isInstance(closeButton.getParent())) {
            ((View) closeButton.getParent()).setTouchDelegate(touchArea);
        }
    }
}
