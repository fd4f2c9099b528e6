/*
 * Dialog button listener that cancels the dialog it was clicked in; the requests activity passed
 * to the constructor is not kept.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.game.activities.mafia.MafiaRequestsActivity;

public class CancelDialogListener2 implements DialogInterface.OnClickListener {
    public CancelDialogListener2(MafiaRequestsActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
