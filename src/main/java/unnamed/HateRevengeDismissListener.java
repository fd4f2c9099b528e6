/*
 * Closes the given result dialog when the view it is attached to is clicked.
 */
package unnamed;

import android.view.View;

public class HateRevengeDismissListener implements View.OnClickListener {
    public final HateRevengeResultDialog dialog;

    public HateRevengeDismissListener(HateRevengeResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
