package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import jp.talveren.modernwar.R;

/**
 * Expands the touch region of the close button of the popup by 50dp on each side
 * so that it is easier to click.
 */
public class CloseButtonTouchExpander2 implements Runnable {

    public final EpicBossInvalidDialog popup;

    public CloseButtonTouchExpander2(EpicBossInvalidDialog popup)
    {
        this.popup = popup;
    }

    @Override
    public void run()
    {
        // This runs as a posted Runnable because getHitRect gives an empty rect before the button
        // has been laid out.
        Rect rect = new Rect();
        View close = popup.findViewById(R.id.close_button);
        close.getHitRect(rect);
        rect.right += popup.getContext().getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        rect.left -= popup.getContext().getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        rect.top -= popup.getContext().getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        rect.bottom += popup.getContext().getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        TouchDelegate touch = new TouchDelegate(rect, close);
        // The hit rect is in parent coordinates, so the delegate belongs on the parent. A view
        // holds one delegate, so this replaces any earlier one.
        if(View.class.isInstance(close.getParent())) {
            ((View) close.getParent()).setTouchDelegate(touch);
        }
    }
}
