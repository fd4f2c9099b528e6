/*
 * Command callback for the world domination guild member standings request. On success it stores
 * the standings list in GameDataManager and then refreshes the activity. On error it only
 * refreshes, so the previously stored standings stay in place.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.WorldDominationGuildMemberStandings;
import jp.talveren.rpgplus.game.activities.world.WorldDominationMainActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class WorldDominationGuildMembersCallback implements CommandProtocol {

    public final WorldDominationMainActivity activity;

    public WorldDominationGuildMembersCallback(WorldDominationMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String errorContextMessage) {
        String tag = WorldDominationMainActivity.TAG;
        CommonUtils.concatStringNoop("WD_GET_GUILD_MEMBER_STANDINGS fail   errorMessage: ", errorMessage);
        this.activity.refreshData();
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        String tag = WorldDominationMainActivity.TAG;
        // The return value is cast straight to standings, and only its member list is kept in the
        // shared game data that refreshData runs after.
        WorldDominationGuildMemberStandings tempStandings = (WorldDominationGuildMemberStandings) response.mReturnValue;
        GameDataManager.INSTANCE.worldDominationPlayers = tempStandings.mGuildMemberStandings;
        this.activity.refreshData();
    }

}
