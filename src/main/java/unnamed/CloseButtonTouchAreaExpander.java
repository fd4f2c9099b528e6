/*
 * Widens the tap target of a dialog's close button by putting a TouchDelegate on the button's
 * parent, so touches near the button also reach it. getHitRect reports laid-out bounds, so this
 * must run after the button has been laid out. If the parent is not a View, nothing is installed.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import jp.talveren.modernwar.R;

public class CloseButtonTouchAreaExpander implements Runnable {
    public final Activity activity;
    public final RivalCantAttackDialog owner;

    public CloseButtonTouchAreaExpander(RivalCantAttackDialog rivalcantattackdialog, Activity baseActivity) {
        this.owner = rivalcantattackdialog;
        this.activity = baseActivity;
    }

    @Override
    public void run() {
        //Get the close button's hit rect and enlarge it on every side
        final Rect rect = new Rect();
        final View closeButtonView = this.owner.findViewById(R.id.close_button);
        closeButtonView.getHitRect(rect);
        // getDimension returns pixels as a float, and each += or -= truncates back to int. With a
        // 150px dimension, a hit rect spanning 100..200 becomes -50..350.
        rect.right += this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        rect.left -= this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        rect.top -= this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        rect.bottom += this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);

        //Create touch delegate that allows the same, on click event.
        final TouchDelegate touchDelegate = new TouchDelegate(rect, closeButtonView);
        if (View.class.isInstance(closeButtonView.getParent())) {
            ((View) closeButtonView.getParent()).setTouchDelegate(touchDelegate);
        }
    }

}
