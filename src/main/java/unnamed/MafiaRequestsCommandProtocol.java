/*
 * Receives the result of a command sent from MafiaRequestsActivity. Both outcomes cancel the
 * activity's progress dialog. On success the selected player is removed from the activity's list.
 * On error a dialog shows the error type, or the generic server error text when the type is empty.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.mafia.MafiaRequestsActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class MafiaRequestsCommandProtocol implements CommandProtocol {
    public final MafiaRequestsActivity activity;

    public MafiaRequestsCommandProtocol(MafiaRequestsActivity mafiaRequestsActivity) {
        this.activity = mafiaRequestsActivity;
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String errorType, String errorMessage) {
        MafiaRequestsActivity.getProgressDialog(activity).cancel();
        if (!"".equals(errorType)) {
            ErrorDialogs.showDialog(errorType, activity, null);
        } else {
            ErrorDialogs.showDialog(activity.getString(R.string.generic_server_error), activity, null);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        // The selected player is read when the response arrives, so it must still be the player
        // the command was sent for.
        MafiaRequestsActivity.removePlayerFromList(activity, MafiaRequestsActivity.getSelectedPlayer(activity));
        MafiaRequestsActivity.getProgressDialog(activity).cancel();
    }
}
