/*
 * Closes the dialog it is attached to when a dialog button is clicked, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.game.activities.mafia.MafiaCodeActivity;

public class MafiaCodeDismissListener implements DialogInterface.OnClickListener {
    public MafiaCodeDismissListener(MafiaCodeActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
