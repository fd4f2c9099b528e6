package unnamed;

import android.view.View;

public class DefaultClickListener implements View.OnClickListener {
    public final CantUpgradeDialog dialog;

    public DefaultClickListener(CantUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Close and okay both just close the dialog.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
