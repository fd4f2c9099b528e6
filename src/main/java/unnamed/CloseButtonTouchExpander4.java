/*
 * Widens the tap area of the popup's close button by the pixel_50dp dimension on each side and
 * installs the enlarged rectangle as a TouchDelegate on the button's parent view.
 */
package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Class that expands the touch target.
 */
public class CloseButtonTouchExpander4 implements Runnable {

    /**
     * Popup hosting the close button.
     */
    public final HudLevelBarPopup host;

    /**
     * Create this expander.
     *
     * @param host the popup hosting the close button.
     */
    public CloseButtonTouchExpander4(final HudLevelBarPopup host) {
        this.host = host;
    }

    @Override
    public void run() {
        Rect delegateArea = new Rect();
        View delegate = this.host.findViewById(R.id.close_button);
        // The hit rect is in the parent's coordinates and is only meaningful after layout, so this
        // must run once the popup is laid out.
        delegate.getHitRect(delegateArea);
        // The float dimension is truncated to int by the compound assignment; at 100 px per side,
        // a 40 by 40 button gets a 240 by 240 tap area.
        delegateArea.right += RPGPlusApplication.appContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        delegateArea.left -= RPGPlusApplication.appContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        delegateArea.top -= RPGPlusApplication.appContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        delegateArea.bottom += RPGPlusApplication.appContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        TouchDelegate touchDelegate = new TouchDelegate(delegateArea, delegate);
        // If the parent is not a View, no delegate is installed and the tap area stays as laid
        // out.
        if (View.class.isInstance(delegate.getParent())) {
            ((View) delegate.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
