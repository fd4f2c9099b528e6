/*
 * Dialog button handler that cancels whichever dialog delivered the click, regardless of which
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.game.activities.mafia.MafiaMobActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(MafiaMobActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
