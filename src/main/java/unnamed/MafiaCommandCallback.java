package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.mafia.MafiaActivity;
import jp.talveren.rpgplus.game.activities.mafia.MafiaMobActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Handles the server reply to a command about the activity's pending mob player. On success it
 * removes that player from the shared neighbor list and from the activity's list at the pending
 * index. It then refreshes the footer, the adapter and the parent's counts. On error it shows the
 * server message or a generic error. Both paths cancel the progress dialog.
 */
public class MafiaCommandCallback implements CommandProtocol {
    public final MafiaMobActivity activity;

    public MafiaCommandCallback(MafiaMobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse response, String message, String title) {
        MafiaMobActivity.getProgressDialog(activity).cancel();
        // An empty message falls back to the generic server error text.
        if (!"".equals(message)) {
            ErrorDialogs.showDialog(message, activity, null);
        } else {
            ErrorDialogs.showDialog(activity.getString(R.string.generic_server_error), activity, null);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        GameDataManager.INSTANCE.neighbors.remove(MafiaMobActivity.getPendingPlayer(activity));
        MafiaMobActivity.getPlayers(activity).remove(MafiaMobActivity.getPendingIndex(activity));
        MafiaMobActivity.refreshFooter(activity);
        // The adapter is pointed at the activity's player list again before notifying, so it shows
        // the list with the pending player removed.
        MafiaMobActivity.getAdapter(activity).players = MafiaMobActivity.getPlayers(activity);
        MafiaMobActivity.getAdapter(activity).notifyDataSetChanged();
        ((MafiaActivity) activity.getParent()).updateCounts();
        MafiaMobActivity.getProgressDialog(activity).cancel();
    }

}
