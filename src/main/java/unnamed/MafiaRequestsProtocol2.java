package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.mafia.MafiaActivity;
import jp.talveren.rpgplus.game.activities.mafia.MafiaRequestsActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Server callbacks for the mafia requests screen's Accept all. Both paths cancel the progress
 * dialog first; a success clears the requests and applies the returned neighbor list.
 */
public class MafiaRequestsProtocol2 implements CommandProtocol {

    public final MafiaRequestsActivity activity;

    public MafiaRequestsProtocol2(MafiaRequestsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String errorTitle, String errorMessage) {
        MafiaRequestsActivity.getProgressDialog(activity).cancel();
        // Any title other than the empty string is shown as is. An empty title is replaced by the
        // generic server error text.
        if (!"".equals(errorTitle)) {
            ErrorDialogs.showDialog(errorTitle, activity, null);
        } else {
            ErrorDialogs.showDialog(activity.getString(R.string.generic_server_error), activity, null);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        MafiaRequestsActivity.getProgressDialog(activity).cancel();
        MafiaRequestsActivity.refreshList(activity);
        MafiaRequestsActivity.handleNeighborsResponse(activity, commandResponse);
        // In update mode, the activity's parent must be a MafiaActivity, whose counts are then
        // refreshed. Any other parent would fail the cast.
        if (MafiaRequestsActivity.isUpdateMode(activity)) {
            ((MafiaActivity) activity.getParent()).updateCounts();
        }
    }
}
