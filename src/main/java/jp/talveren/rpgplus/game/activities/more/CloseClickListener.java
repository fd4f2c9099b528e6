/*
 * Closes the dialog from the complete layout's OK button.
 */
package jp.talveren.rpgplus.game.activities.more;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AreaMasteryDialog dialog;

    CloseClickListener(AreaMasteryDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
