package unnamed;

import android.view.View;

/**
 * Close button of the lockbox dialog: dismisses it (dismiss also stops its timer).
 */
public class CloseButtonClickListener implements View.OnClickListener {
    public final LockboxDialog dialog;

    public CloseButtonClickListener(LockboxDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
