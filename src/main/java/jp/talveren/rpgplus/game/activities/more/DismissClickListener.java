/*
 * Dismisses the dialog when the popup button present in both layouts is tapped.
 */
package jp.talveren.rpgplus.game.activities.more;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AreaMasteryDialog dialog;

    DismissClickListener(AreaMasteryDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
