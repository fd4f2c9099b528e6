/*
 * Shrinks the needed-money and current-money texts of a NeedMoreMoneyDialog to fit, between the
 * pixel_20dp and pixel_0dp sizes, using FormatUtils.fitTextSize.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import jp.talveren.modernwar.R;

public class NeedMoreMoneyLayoutRunnable implements Runnable {

    public final NeedMoreMoneyDialog dialog;

    public NeedMoreMoneyLayoutRunnable(NeedMoreMoneyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Context context = (Context) NeedMoreMoneyDialog.getContextRef(dialog).get();
        // The dialog reaches its context through a reference that can return null; in that case
        // nothing is resized.
        if (context != null) {
            TextView needMoneyText = (TextView) dialog.findViewById(R.id.need_more_money_dialog_needed_money_textview);
            float maxTextSize = context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_20dp);
            float minTextSize = context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_0dp);
            // Sizes arrive as float pixels and are cast to int, dropping any fraction. The same
            // bounds serve both text views.
            FormatUtils.fitTextSize(needMoneyText, (int) maxTextSize, (int)minTextSize);

            TextView currentMoney = (TextView) dialog.findViewById(R.id.need_more_money_dialog_current_money_on_hand_textview);
            FormatUtils.fitTextSize(currentMoney, (int) maxTextSize, (int)minTextSize);
        }
    }
}
