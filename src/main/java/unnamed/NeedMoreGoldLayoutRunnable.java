package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;

/**
 * Runs once a need-more-gold dialog is laid out: fits the needed and on-hand gold texts between two
 * dimension bounds and enlarges the close button's touch area by 50dp on every side.
 */
public class NeedMoreGoldLayoutRunnable implements Runnable {

    public final Dialog dialog;

    public NeedMoreGoldLayoutRunnable(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Context context = dialog.getContext();
        int maxTextSize = (int) context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_20dp);
        int minTextSize = (int) context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_0dp);
        FormatUtils.fitTextSize((TextView) dialog.findViewById(R.id.need_more_gold_dialog_needed_gold_textview), maxTextSize, minTextSize);
        FormatUtils.fitTextSize((TextView) dialog.findViewById(R.id.need_more_gold_dialog_current_gold_on_hand_textview), maxTextSize, minTextSize);

        // The hit rect is in the parent's coordinates, so the delegate goes on the direct parent.
        View close = dialog.findViewById(R.id.close_button);
        Rect touchArea = new Rect();
        close.getHitRect(touchArea);
        int delta = (int) context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        touchArea.inset(-delta, -delta);
        if (close.getParent() instanceof View) {
            ((View) close.getParent()).setTouchDelegate(new TouchDelegate(touchArea, close));
        }
    }
}
