/*
 * Dismisses the WorldDominationResultDialog given at construction whenever a click reaches this
 * listener; that dialog reference is final.
 */
package unnamed;

import android.view.View;

public class WorldDominationResultDismissClickListener implements View.OnClickListener {

    public final WorldDominationResultDialog dialog;

    public WorldDominationResultDismissClickListener(WorldDominationResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
