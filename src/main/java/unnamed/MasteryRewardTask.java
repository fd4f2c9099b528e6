/*
 * In doInBackground, fetches the reward for the popup area's previous mastery level and, when that
 * reward is an item, the item row as well. In onPostExecute, passes both to the reward view
 * updater for the popup's parent layout.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.Item;

public class MasteryRewardTask extends DatabaseAgent.DatabaseTask {

    public final AreaMasteryCompletePopup popup;
    /**
     * Null when no reward row is found; item stays null unless the reward type is "item".
     */
    public AreaMasteryReward masteryReward;
    public Item item = null;

    public MasteryRewardTask(AreaMasteryCompletePopup areaMasteryCompletePopup, DatabaseAgent databaseAgent) {
        // Qualified super call: DatabaseTask is an inner class of DatabaseAgent, so it needs this
        // agent as its enclosing instance.
        databaseAgent.super();
        this.popup = areaMasteryCompletePopup;
    }

    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // The level passed is the current mastery level minus one; e.g. at mastery level 3, the
        // reward row for level 2 is requested.
        this.masteryReward = RPGPlusApplication.database.getAreaMasteryReward(databaseAdapter, AreaMasteryCompletePopup.getArea(this.popup).mId, GameDataManager.INSTANCE.getMasteryLevel(AreaMasteryCompletePopup.getArea(this.popup).mId) - 1);
        if (this.masteryReward != null && "item".equals(this.masteryReward.mAreaMasteryRewardType)) {
            this.item = RPGPlusApplication.database.getItem(databaseAdapter, this.masteryReward.mAreaMasteryRewardId);
        }
    }

    public void onPostExecute() {
        // masteryReward and item may both be null here and are passed on as they are.
        AreaMasteryInfoDialog.updateRewardViews(this.popup.findViewById(R.id.parent_layout), this.masteryReward, this.item);
    }
}
