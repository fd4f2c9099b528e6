/*
 * Enlarges the tap area of a dialog's close button. Touches inside a wider rectangle around the
 * button are routed to it through the parent view's TouchDelegate.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;

import jp.talveren.modernwar.R;

public class ExpandCloseButtonRunnable implements Runnable {
    public final Context context;
    public final LootItemDialog dialogView;

    public ExpandCloseButtonRunnable(LootItemDialog dialogView, Context context) {
        this.dialogView = dialogView;
        this.context = context;
    }

    @Override
    public void run() {
        final Rect delegateArea = new Rect();
        final ImageButton closeButton = (ImageButton) dialogView.findViewById(R.id.close_button);
        // getHitRect gives the button's bounds in its parent's coordinates, which is the frame
        // TouchDelegate expects. This only works once the button has been laid out.
        closeButton.getHitRect(delegateArea);
        // Each edge moves out by the same dimension, and each float sum is truncated into the int
        // field. For example, a 100 by 40 button with a 50 pixel dimension gets a 200 by 140 area.
        delegateArea.right += context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        delegateArea.left -= context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        delegateArea.top -= context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        delegateArea.bottom += context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        final TouchDelegate touchDelegate = new TouchDelegate(delegateArea, closeButton);

        // The delegate is installed only when the parent is a View; otherwise the wider area is
        // never used.
        if (View.class.isInstance(closeButton.getParent())) {
            ((View) closeButton.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
