/*
 * Command callback for a StoreUnitDialog: on success it reads the "set_reward_loot" entry of the
 * response map as a RewardLoot and, if present, starts a LootRewardTask with the dialog's context.
 * Both success and error close the wait dialog.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RewardLoot;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class RewardLootCommandProtocol implements CommandProtocol {
    public final StoreUnitDialog host;


    public RewardLootCommandProtocol(StoreUnitDialog hotEventPopup) {
        this.host = hotEventPopup;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // The return value is cast to a map; a missing key gives null, which Jackson converts to
        // null, so no task starts.
        final RewardLoot rewardLoot = RPGPlusApplication.getObjectMapper().<RewardLoot>convertValue(((HashMap<String, Object>) response.mReturnValue).get("set_reward_loot"), RewardLoot.class);
        if (rewardLoot != null) {
            new LootRewardTask(this.host.getContext(), rewardLoot).execute();
        }
        WaitDialog.close();
    }

    @Override
    public void onCommandError(CommandResponse response, String errorCode, String errorMessage) {
        WaitDialog.close();
    }
}
