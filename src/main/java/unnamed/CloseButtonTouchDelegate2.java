/*
 * Runnable that enlarges the touch area of the popup's close button by the pixel_50dp dimension on
 * every side. It installs the enlarged area as a TouchDelegate on the button's parent.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import jp.talveren.modernwar.R;

public class CloseButtonTouchDelegate2 implements Runnable {
    public final CantPurchasePopup owner;
    public final Activity context;

    public CloseButtonTouchDelegate2(CantPurchasePopup cantPurchasePopup, Activity activity) {
        owner = cantPurchasePopup;
        context = activity;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        View view = owner.findViewById(R.id.close_button);
        // getHitRect gives the button's bounds in its parent's coordinates, which is the frame a
        // TouchDelegate set on that parent expects.
        view.getHitRect(rect);
        rect.right += context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        rect.left -= context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        rect.top -= context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        rect.bottom += context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        TouchDelegate delegate = new TouchDelegate(rect, view);
        // Only a parent that is a View can hold a delegate; otherwise the enlarged area is not
        // applied.
        if (View.class.isInstance(view.getParent())) {
            ((View) view.getParent()).setTouchDelegate(delegate);
        }
    }
}
