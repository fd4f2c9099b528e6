/*
 * Runnable that widens the tappable region of a NeedMoreMoneyDialog's close button. It reads the
 * button's hit rectangle in its parent's coordinates and pushes each edge outward by the
 * pixel_50dp dimension. It then installs a TouchDelegate on the parent, so touches in that larger
 * box are forwarded to the button. It must run after layout, because getHitRect reflects the
 * button's laid-out bounds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;

import jp.talveren.modernwar.R;

/**
 * Enlarges the touch area of the dialog's close button by 50dp on every side.
 */
public class CloseButtonTouchExpander5 implements Runnable {

    public final NeedMoreMoneyDialog parentView;
    public final Context context;

    public CloseButtonTouchExpander5(NeedMoreMoneyDialog parent, Context context) {
        this.parentView = parent;
        this.context = context;

    }

    @Override
    public void run() {
        final Rect touchArea = new Rect();
        final ImageButton button = (ImageButton) parentView.findViewById(R.id.close_button);
        button.getHitRect(touchArea);
        // getDimension returns float pixels, and the compound += on an int Rect field narrows the
        // sum back to int, dropping any fraction.
        touchArea.right += context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        touchArea.left -= context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        touchArea.top -= context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        touchArea.bottom += context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        final TouchDelegate touchDelegate = new TouchDelegate(touchArea, button);
        // If the parent is not a View, no delegate is installed and the original hit area stays;
        // otherwise this replaces any delegate the parent already had.
        if (View.class.isInstance(button.getParent()))
            ((View) button.getParent()).setTouchDelegate(touchDelegate);

    }
}
