/*
 * Handles the server response to a request for more mafia-mob neighbors. On success it appends
 * every returned neighbor to the activity's player list, points the adapter at that list,
 * refreshes the list and the footer, and closes the progress dialog. On error it closes the dialog
 * and shows an error dialog.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.MafiaMobResult;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.game.activities.mafia.MafiaMobActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class ThrottleCommandProtocol implements CommandProtocol {
    public final MafiaMobActivity activity;

    public ThrottleCommandProtocol(MafiaMobActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // The cast expects mReturnValue to be a MafiaMobResult; any other type throws
        // ClassCastException.
        for (Player neighbor : ((MafiaMobResult) response.mReturnValue).mNeighbors) {
            MafiaMobActivity.getPlayers(this.activity).add(neighbor);
        }
        MafiaMobActivity.getAdapter(this.activity).players = MafiaMobActivity.getPlayers(this.activity);
        MafiaMobActivity.getAdapter(this.activity).notifyDataSetChanged();
        MafiaMobActivity.refreshFooter(this.activity);
        MafiaMobActivity.getProgressDialog(this.activity).cancel();
    }

    @Override
    public void onCommandError(CommandResponse response, String errorTag, String errorMessage) {
        MafiaMobActivity.getProgressDialog(this.activity).cancel();
        // A non-empty error tag is shown as it is; an empty tag falls back to the generic server
        // error string.
        if (!"".equals(errorTag)) {
            ErrorDialogs.showDialog(errorTag, this.activity, null);
        } else {
            ErrorDialogs.showDialog(this.activity.getString(R.string.generic_server_error), this.activity, null);
        }
    }
}
