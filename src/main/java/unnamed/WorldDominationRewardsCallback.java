/*
 * Callback for a world domination rewards command. On success and on error alike, it refreshes the
 * activity's content and closes the wait dialog, so the screen is updated and the wait dialog is
 * dismissed whatever the result.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.world.WorldDominationRewardsActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class WorldDominationRewardsCallback implements CommandProtocol {

    public final WorldDominationRewardsActivity activity;

    public WorldDominationRewardsCallback(WorldDominationRewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        activity.refreshContent();
        WaitDialog.close();
    }

    @Override
    public void onCommandError(CommandResponse response, String error, String errorMessage) {
        // A null response is handled here instead of calling `toString` on it.
        String errorBody = response == null ? "null response" : response.toString();
        String errorCommand = WorldDominationRewardsActivity.logTag;
        String errorLogMessage = errorBody + "\n" + error;
        activity.refreshContent();
        WaitDialog.close();
    }

}
