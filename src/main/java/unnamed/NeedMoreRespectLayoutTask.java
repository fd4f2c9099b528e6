/*
 * A Runnable that refits the text size of two text views in a NeedMoreRespectDialog. It does
 * nothing when the dialog's context reference has been cleared.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import jp.talveren.modernwar.R;

public class NeedMoreRespectLayoutTask implements Runnable {

    public final NeedMoreRespectDialog dialog;

    public NeedMoreRespectLayoutTask(NeedMoreRespectDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The context comes through a weak reference, so a collected context skips all layout
        // work.
        final Context context = NeedMoreRespectDialog.getContextRef(this.dialog).get();
        if (context != null) {
            final TextView requiredRespectNeededTV = (TextView) this.dialog.findViewById(R.id.need_more_respect_dialog_required_needed_respect_tv);
            // Dimension values are floats in pixels and are truncated to int before being passed
            // as the size and line arguments to FormatUtils.fitTextSize.
            final int maxTextSizeIncrease = (int) context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_20dp);
            final int maxNumberOfTextLines = (int) context.getResources().getDimension(net.gree.uilib.R.dimen.pixel_0dp);
            FormatUtils.fitTextSize(requiredRespectNeededTV, maxTextSizeIncrease, maxNumberOfTextLines);

            final TextView currentRespectOnHadTV = (TextView) this.dialog.findViewById(R.id.need_more_respect_dialog_current_respect_on_hand_tv);
            FormatUtils.fitTextSize(currentRespectOnHadTV, maxTextSizeIncrease, maxNumberOfTextLines);
        }
    }


}
