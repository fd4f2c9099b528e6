/*
 * Click listener that closes the AllianceCityPopup it was built with, whatever view was clicked.
 */
package unnamed;

import android.view.View;

public class AllianceCityDismissListener implements View.OnClickListener {

    public final AllianceCityPopup dialog;

    public AllianceCityDismissListener(AllianceCityPopup cancelDialog) {
        this.dialog = cancelDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
