/*
 * Widens the touch area of the NeedStaminaSaleDialog's close button by the pixel_50dp dimension on
 * every side. It installs the widened area as a TouchDelegate on the button's parent view.
 * getHitRect reads the button's laid-out bounds, so this is only useful once layout has happened.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;

import jp.talveren.modernwar.R;

public class CloseButtonTouchRunnable implements Runnable {

    public final NeedStaminaSaleDialog host;
    public final Activity activity;

    public CloseButtonTouchRunnable(NeedStaminaSaleDialog host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public void run() {

        Rect delegateWidgetRect = new Rect();
        ImageButton delegateWidget = (ImageButton) host.findViewById(R.id.close_button);
        delegateWidget.getHitRect(delegateWidgetRect);
        // getDimension returns pixels as a float, and += on the int fields truncates. For example,
        // 50dp at density 1.5 adds 75 to each side.
        delegateWidgetRect.right += this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        delegateWidgetRect.left -= this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        delegateWidgetRect.top -= this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        delegateWidgetRect.bottom += this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);

        TouchDelegate touchDelegate = new TouchDelegate(delegateWidgetRect, delegateWidget);

        // The delegate is set only when the parent is a View; otherwise the button keeps its
        // normal hit area.
        if (View.class.isInstance(delegateWidget.getParent())) {
            ((View) delegateWidget.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
