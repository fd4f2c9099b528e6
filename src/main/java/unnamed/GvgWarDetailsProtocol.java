/*
 * Handles the reply to a guild-versus-guild war details request. It turns the server's nested maps
 * into a WorldDominationGVGWarDetails and stores it as the recent battle in GameDataManager's
 * world domination details. Each entry under "guilds" becomes one guild-details object, and its
 * parts are converted with the application's Jackson ObjectMapper. Both the success path and the
 * error path set the shared loading status back to IDLE.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.FZGuild;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWar;
import jp.talveren.rpgplus.data.WorldDominationGVGWarDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWarProgress;
import jp.talveren.rpgplus.game.activities.world.WorldDominationActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class GvgWarDetailsProtocol implements CommandProtocol {

    public GvgWarDetailsProtocol(WorldDominationActivity.RefreshHandler handler) {

    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        GameDataManager.mLoadingStatus = GameDataManager.LoadingStatus.IDLE;

        WorldDominationGVGWarDetails newWarDetails = null;
        if (response != null) {
            // mReturnValue is cast to a map, and the details are read from its "gvg_war_details"
            // key.
            HashMap warDetailsDict = (HashMap) ((HashMap)response.mReturnValue).get("gvg_war_details");
            if (warDetailsDict != null) {
                newWarDetails = new WorldDominationGVGWarDetails();
                newWarDetails.mGuilds = new ArrayList<WorldDominationGVGWarGuildDetails>();

                HashMap defenseGuildsDict = (HashMap) warDetailsDict.get("guilds");
                // Only the values are used, and the guild ids used as keys are not stored. The
                // resulting list follows HashMap iteration order, which is unspecified.
                for (Object guildIdObj : defenseGuildsDict.keySet()) {
                    HashMap defenseGuildDict = (HashMap) defenseGuildsDict.get(guildIdObj);

                    WorldDominationGVGWarGuildDetails defenseGuild = new WorldDominationGVGWarGuildDetails();
                    defenseGuild.mGuild = RPGPlusApplication.getObjectMapper().convertValue(defenseGuildDict.get("guild"), FZGuild.class);
                    defenseGuild.mWar = RPGPlusApplication.getObjectMapper().convertValue(defenseGuildDict.get("war"), WorldDominationGVGWar.class);
                    defenseGuild.mWarProgress = RPGPlusApplication.getObjectMapper().convertValue(
                            defenseGuildDict.get("war_progress"), WorldDominationGVGWarProgress.class);
                    // The lists need TypeReference subclasses so Jackson knows the element type;
                    // with a plain Class target the elements would come back as untyped maps.
                    defenseGuild.mWarFortifications = (ArrayList)RPGPlusApplication.getObjectMapper().convertValue(
                            defenseGuildDict.get("war_fortifications"), new WorldDominationFortificationListType(this));
                    defenseGuild.mMembers = (ArrayList) RPGPlusApplication.getObjectMapper().convertValue(
                            defenseGuildDict.get("members"), new GuildMemberListTypeReference(this));

                    newWarDetails.mGuilds.add(defenseGuild);
                }
            }

            // This also runs when the details key was absent, so such a reply replaces the stored
            // recent battle with null.
            WorldDominationEventDetails eventDetails = GameDataManager.INSTANCE.worldDominationDetails;
            eventDetails.mRecentBattle = newWarDetails;
        }
    }

    @Override
    public void onCommandError(CommandResponse errorResponse, String errorType, String errorMessage) {
        CommonUtils.concatStringNoop("get_gvg_war_details   errorMessage: ", errorType);
        GameDataManager.mLoadingStatus = GameDataManager.LoadingStatus.IDLE;
    }
}
