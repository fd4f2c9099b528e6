/*
 * Dismisses the DailyRewardPopup passed at construction each time the view it listens to is
 * clicked.
 */
package unnamed;

import android.view.View;

public class DailyRewardDismissClickListener implements View.OnClickListener {

    public final DailyRewardPopup dialog;
    public DailyRewardDismissClickListener(DailyRewardPopup dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
