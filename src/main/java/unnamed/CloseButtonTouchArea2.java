/*
 * Widens the tap area of a NeedMoreRespectDialog's close button by a dimension resource on every
 * side. It installs a TouchDelegate on the button's parent view. getHitRect gives bounds in the
 * parent's coordinates, which is why the delegate goes on the parent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;

import jp.talveren.modernwar.R;

public class CloseButtonTouchArea2 implements Runnable {

    public final NeedMoreRespectDialog host;
    public final Context context;

    public CloseButtonTouchArea2(NeedMoreRespectDialog host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();

        ImageButton ib = (ImageButton) host.findViewById(R.id.close_button);

        ib.getHitRect(bounds);
        // getDimension returns pixels for the device. Each side grows by this amount, and the
        // compound assignments truncate the float to int.
        final float density = context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);

        bounds.right += density;
        bounds.left -= density;
        bounds.top -= density;
        bounds.bottom += density;

        TouchDelegate touchDelegate = new TouchDelegate(bounds, ib);

        // The delegate is installed only when the parent is a View; otherwise the button keeps its
        // normal touch area.
        if (View.class.isInstance(ib.getParent())) {
            ((View) ib.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
