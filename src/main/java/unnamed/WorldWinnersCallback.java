/*
 * Command callback for the world domination winners request. On success it converts the response's
 * "winners" entry into a list with the shared ObjectMapper and shows it in a dialog. Success and
 * error both re-enable the winner button.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.world.WorldDominationMapActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Shows the world domination winners popup.
 */
public class WorldWinnersCallback implements CommandProtocol {

    public final WorldDominationMapActivity activity;

    public WorldWinnersCallback(WorldDominationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse response, String message, String echo) {
        // The error message is only passed to a string helper and not shown; the button is
        // re-enabled so it can be pressed again.
        CommonUtils.concatStringNoop("WD_GET_WD_WINNERS errorMessage: ", message);
        ItemUtils.setEnabledState(WorldDominationMapActivity.getWinnerButton(this.activity), true);
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // A null response skips the dialog but still re-enables the button below.
        if (response != null) {
            // Casts assume the return value is a map and the converted winners are a list.
            HashMap returnValue = (HashMap) response.mReturnValue;
            ArrayList guildList = (ArrayList) RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("winners"),
                                                                                       new WorldDominationGuildListType(this));
            CommonUtils.newStringBuilder("guildList size = ").append(guildList.size()).toString();
            WorldDominationWinnersDialog guildWinnerDialog = new WorldDominationWinnersDialog(this.activity, guildList);
            guildWinnerDialog.show();
        }
        ItemUtils.setEnabledState(WorldDominationMapActivity.getWinnerButton(this.activity), true);
    }
}
