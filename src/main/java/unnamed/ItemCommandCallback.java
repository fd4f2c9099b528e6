/*
 * Handles the server reply to a limited item set command started from LimitedItemsDialog. On
 * success it converts the returned player item and merges it into the cached player item with the
 * same item id in the local player's list. If set reward loot came back, it starts a loot reward
 * task. It then closes the wait dialog, shows the set's reward items in a new dialog and dismisses
 * the owning dialog. On error it shows any non-empty message and closes the wait dialog.
 */
package unnamed;

import android.content.Context;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectReader;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.RewardLoot;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class ItemCommandCallback implements CommandProtocol {
    public final LimitedItemsDialog dialog;
    public final Context context;

    public ItemCommandCallback(LimitedItemsDialog owner, Context parentContext) {
        dialog = owner;
        context = parentContext;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String errorTitle) {
        if (!"".equals(errorMessage)) {
            ErrorDialogs.showDialog(errorMessage, context, null);
        }
        WaitDialog.close();
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        Map<String, Object> returnValue = (Map) response.mReturnValue;
        PlayerItem playerItem = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("player_item"), PlayerItem.class);
        String playerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
        // The cached list is keyed by the current player's id, so player state must already be
        // loaded.
        BuildingList localItems = LeaderboardCache.INSTANCE.getOrCreate(playerId);
        PlayerItem matchingPlayerItem = null;
        for (PlayerItemComparable sourcePlayerItem : localItems.getPlayerItems()) {
            // The first item whose id matches wins. With no match the cached list stays as it is.
            if (playerItem.mItemId == sourcePlayerItem.item.mId) {
                matchingPlayerItem = sourcePlayerItem.playerItem;
                break;
            }
        }

        RewardLoot loot = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("set_reward_loot"),
                                RewardLoot.class);
        // Jackson's convertValue returns null for null input, so a reply without set_reward_loot
        // skips the reward task.
        if (loot != null) {
            new LootRewardTask(context, loot).execute();
        }

        try {
            if (matchingPlayerItem != null) {
                // readerForUpdating writes into the existing cached object instead of creating a
                // new one, so every holder of that object sees the server values. The new item is
                // serialised to JSON and read back as the update.
                ObjectReader reader = RPGPlusApplication.getObjectMapper().readerForUpdating(matchingPlayerItem);
                reader.readValue(RPGPlusApplication.getObjectMapper().writeValueAsString(playerItem));
            }
        } catch (JsonGenerationException e) {
            String tag = LimitedItemsDialog.TAG;
        } catch (JsonMappingException e) {
            String tag = LimitedItemsDialog.TAG;
        } catch (JsonProcessingException e) {
            String tag = LimitedItemsDialog.TAG;
        } catch (IOException e) {
            String tag = LimitedItemsDialog.TAG;
        }

        // Reached whether or not the merge failed, since every serialisation exception is caught
        // above.
        WaitDialog.close();
        List<Item> rewardItems = LimitedItemsDialog.getRewardItems(dialog);
        new LimitedItemSetDialog(context, rewardItems).show();
        dialog.dismiss();
    }
}
