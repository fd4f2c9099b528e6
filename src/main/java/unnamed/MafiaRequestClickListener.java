/*
 * Dialog button listener that dismisses the dialog and then rejects the stored player's request
 * through MafiaRequestsActivity.rejectRequest. It does so for whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.game.activities.mafia.MafiaRequestsActivity;

public class MafiaRequestClickListener implements DialogInterface.OnClickListener {
	public final MafiaRequestsActivity activity;
	public final Player player;

    public MafiaRequestClickListener(final MafiaRequestsActivity activity, final Player player) {
    	this.activity = activity;
    	this.player = player;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Dismissal comes first, so the dialog is gone before the rejection runs.
        dialog.dismiss();
        MafiaRequestsActivity.rejectRequest(activity, player);
    }
}
