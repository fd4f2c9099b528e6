/*
 * Command callback for the world-domination war result. Both outcomes clear the
 * wdShouldShowWarResult flag. A successful, non-null response also marks the world-domination UI
 * for refresh, converts gvg_war_details into a WorldDominationGVGWarResult with one guild result
 * per guild_arr entry, and shows a result dialog unless this war id was already recorded as shown.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildResult;
import jp.talveren.rpgplus.data.WorldDominationGVGWarResult;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class WorldDominationWarResultHandler implements CommandProtocol {

    public final HudUpdater owner;

    public WorldDominationWarResultHandler(final HudUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandError(final CommandResponse response, final String error, final String url) {
        // The flag is cleared on failure as on success, so a failed request also leaves it false.
        GameServices.getUpdateManager().edit().putBoolean("wdShouldShowWarResult", false).commit();
    }

    @Override
    public void onCommandSuccess(final CommandResponse response) {
        // A null response changes nothing, not even the flag.
        if (response != null) {
            GameDataManager.mWdUpdateUI = true;
            GameDataManager.mWdUpdateMainTabUI = true;
            GameServices.getUpdateManager().edit().putBoolean("wdShouldShowWarResult", false).commit();
            // mReturnValue is cast to a map; the whole gvg_war_details map goes through the object
            // mapper, and the guild list is built separately below.
            HashMap rv = (HashMap) response.mReturnValue;
            WorldDominationGVGWarResult gvgWarResult = RPGPlusApplication.getObjectMapper()
                    .convertValue(rv.get("gvg_war_details"), WorldDominationGVGWarResult.class);

            HashMap gvgWarDetails = (HashMap) rv.get("gvg_war_details");
            // mGuilds is replaced with a new list, whatever the mapper put there.
            gvgWarResult.mGuilds = new ArrayList<WorldDominationGVGWarGuildResult>();
            // The guild details may be missing; mGuilds then stays empty.
            HashMap guildArr = (HashMap) gvgWarDetails.get("guild_arr");
            if (guildArr != null) {
                // Each guild_arr value is converted on its own; the keys serve only for lookup,
                // and the list follows the HashMap's iteration order.
                Set<String> keys = (Set<String>) guildArr.keySet();
                for (String guildName : keys) {
                    HashMap guildDetails = (HashMap) guildArr.get(guildName);
                    WorldDominationGVGWarGuildResult guildResult = RPGPlusApplication.getObjectMapper()
                            .convertValue(guildDetails, WorldDominationGVGWarGuildResult.class);
                    gvgWarResult.mGuilds.add(guildResult);
                }
            }

            // Show Result dialog. The gvgWarId prevents the result window from being shown twice for the same war.
            long gvgWarId = GameServices.getUpdateManager().preferences.getInt("wdShowedWarId", 0);
            if (gvgWarResult.mGvGWarId != gvgWarId) {
                GameServices.getUpdateManager().edit().putInt("wdShowedWarId", (int) gvgWarResult.mGvGWarId).commit();
                WorldDominationResultDialog worldDominationResultDialog = new WorldDominationResultDialog(owner.activity, gvgWarResult);
                // The id is saved before this check, so a war whose dialog was skipped because the
                // activity was finishing is not shown later.
                if (!owner.activity.isFinishing()) {
                    worldDominationResultDialog.show();
                }
            }
        }
    }

}
