package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.modernwar.R;

/**
 * Runs once the sell dialog is laid out: enlarges the close button's touch area by 50dp on every
 * side, as the gold dialogs do, with the dialog's root view handing the touches on.
 */
public class HoodSellLayoutRunnable implements Runnable {
    public final Dialog dialog;
    public final View root;

    public HoodSellLayoutRunnable(Dialog dialog, View root) {
        this.dialog = dialog;
        this.root = root;
    }

    @Override
    public void run() {
        View close = dialog.findViewById(R.id.close_hood_sell_popup_button);
        if (close == null || !(root instanceof ViewGroup) || !(close.getParent() instanceof View)) {
            return;
        }
        // The hit rect is in the parent's coordinates; it is moved into the root's.
        Rect touchArea = new Rect();
        close.getHitRect(touchArea);
        View parent = (View) close.getParent();
        if (parent != root) {
            ((ViewGroup) root).offsetDescendantRectToMyCoords(parent, touchArea);
        }
        int delta = (int) dialog.getContext().getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        touchArea.inset(-delta, -delta);
        root.setTouchDelegate(new TouchDelegate(touchArea, close));
    }
}
