/*
 * Command callback for the mafia requests screen. Both outcomes first cancel the activity's
 * progress dialog. An error then shows a message dialog, and a success removes the selected player
 * from the list before passing the response on.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.mafia.MafiaRequestsActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Handles responses from a command sent from the mafia requests screen
 */

public class MafiaRequestsProtocol implements CommandProtocol {
    public final MafiaRequestsActivity activity;

    public MafiaRequestsProtocol(MafiaRequestsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCommandError(final CommandResponse response, final String errorMessage, String errorCode) {
        // Stop progress dialog
        MafiaRequestsActivity.getProgressDialog(this.activity).cancel();

        // Notify the user
        if (!"".equals(errorMessage)) {
            ErrorDialogs.showDialog(errorMessage, this.activity, null);
        } else {
            ErrorDialogs.showDialog(this.activity.getString(R.string.generic_server_error), this.activity, null);
        }
    }

    @Override
    public void onCommandSuccess(final CommandResponse response) {

        // Stop progress dialog
        MafiaRequestsActivity.getProgressDialog(this.activity).cancel();

        MafiaRequestsActivity.removePlayerFromList(activity, MafiaRequestsActivity.getSelectedPlayer(activity));
        MafiaRequestsActivity.handleNeighborsResponse(this.activity, response);

    }
}
