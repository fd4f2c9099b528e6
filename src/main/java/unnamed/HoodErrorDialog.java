package unnamed;

import android.content.Context;

import jp.talveren.modernwar.R;

/**
 * Simple dialog that displays a hood error, closed by its okay or close button.
 */
public class HoodErrorDialog extends CenteredDialog {

    public HoodErrorDialog(Context context) {
        super(R.layout.hood_error_dialog, R.style.Theme_Translucent_Dim, context, CenteredDialog.DialogFlag.MODAL, CenteredDialog.DialogFlag.DIM_BEHIND);

        // The okay and close buttons share one listener, so both act the same.
        CloseButtonListener dismissListener = new CloseButtonListener(this);
        CommonUtils.setDialogButtonListeners(this, R.id.okay_button, dismissListener, R.id.close_button, dismissListener);
    }
}
