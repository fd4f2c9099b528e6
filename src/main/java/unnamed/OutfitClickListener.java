/*
 * Any click on the view calls RecycleConfirmDialog.proceedToArmyCheck with the dialog given at
 * construction.
 */
package unnamed;

import android.view.View;

public class OutfitClickListener implements View.OnClickListener {
    public final RecycleConfirmDialog dialog;

    public OutfitClickListener(RecycleConfirmDialog recycleConfirmDialog) {
        this.dialog = recycleConfirmDialog;
    }

    @Override
    public void onClick(View view) {
        RecycleConfirmDialog.proceedToArmyCheck(this.dialog);
    }
}
