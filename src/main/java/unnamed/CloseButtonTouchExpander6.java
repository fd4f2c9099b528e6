/*
 * Reads the close button's current hit rectangle, grows it outward by a fixed dimension on every
 * side and installs it as a TouchDelegate on the button's parent view. It must run after the
 * button has been laid out, or the rectangle it starts from is empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import jp.talveren.modernwar.R;

/**
 * Runnable to enlarge the touch area of the close button so that it will be easier to press on.
 */
public class CloseButtonTouchExpander6 implements Runnable {
    public final RivalsUnlockItemDialog host;

    public CloseButtonTouchExpander6(RivalsUnlockItemDialog host) {
        this.host = host;
    }


    @Override
    public void run() {
        Rect rect = new Rect();
        View closeButton = this.host.findViewById(R.id.close_button);
        // getHitRect gives the bounds in the parent's coordinates, which is the space a
        // TouchDelegate on the parent works in.
        closeButton.getHitRect(rect);
        Context context = this.host.getContext();
        // Each edge moves outward by pixel_50dp converted to pixels; e.g. if that resolves to 100
        // px, a 40 px wide button becomes 240 px wide. The int cast truncates the float sum toward
        // zero.
        rect.right = (int) (((float) rect.right) + context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp));
        rect.left = (int) (((float) rect.left) - context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp));
        rect.top = (int) (((float) rect.top) - context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp));
        rect.bottom = (int) (((float) rect.bottom) + context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp));
        TouchDelegate touchDelegate = new TouchDelegate(rect, closeButton);
        // The delegate is set only when the parent is a View; any other parent leaves the touch
        // area unchanged.
        if (View.class.isInstance(closeButton.getParent())) {
            ((View) closeButton.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
