/*
 * Callback for the leaders command: on error it shows a dialog and still shows the leaderboard,
 * and on success it refreshes the activity's views.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.world.WorldDominationLeadersActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * This is the callback for the WorldDominationLeadersCommand, which refreshes the leaders list
 */
public class WorldDominationLeadersCallback implements CommandProtocol {

    public final WorldDominationLeadersActivity activity;

    public WorldDominationLeadersCallback(final WorldDominationLeadersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse response, String shortDescription, String longDescription) {
        // The long description is passed first and the short one second.
        ErrorDialogs.showError(longDescription, shortDescription, this.activity);
        WorldDominationLeadersActivity.showLeaderboard(this.activity);
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        WorldDominationLeadersActivity.refreshViews(this.activity);
    }
}
