/*
 * Loads, for the complete view, the mastery reward of the level one below the stored mastery level
 * and, for item rewards, the item row, then passes both to updateReward.
 */
package jp.talveren.rpgplus.game.activities.more;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.CCGameInformation;

class CompleteRewardTask extends DatabaseAgent.DatabaseTask {
    final AreaMasteryDialog dialog;
    private AreaMasteryReward reward;
    /**
     * Stays null unless the reward is an item and the dialog is in COMPLETE mode.
     */
    private Item item = null;

    CompleteRewardTask(AreaMasteryDialog dialog, DatabaseAgent databaseAgent) {
        // DatabaseTask is an inner class of DatabaseAgent, so it is created with the agent as its
        // enclosing instance.
        databaseAgent.super();
        this.dialog = dialog;
    }

    /**
     * Queries level minus one: a stored level of 3 fetches the reward row for level 2. A null
     * reward skips the item lookup.
     */
    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // Get reward information
        reward = RPGPlusApplication.database().getAreaMasteryReward(adapter, dialog.area.mId,
                CCGameInformation.getInstance().getMasteryLevel(dialog.area.mId) - 1);

        // Get item information for rewards.
        if (reward != null && "item".equals(reward.mAreaMasteryRewardType)
                && dialog.mode == AreaMasteryDialog.Mode.COMPLETE) {
            item = RPGPlusApplication.database().getItem(adapter,
                    reward.mAreaMasteryRewardId);
        }
    }

    @Override
    public void onPostExecute() {
        // The fields filled in doInBackground reach the dialog here, with a null reward when no
        // row matched.
        dialog.updateReward(reward, item);
    }
}
