package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Database Task responsible for updating the reward displayed on the dialog
 */
public class AreaMasteryRewardTask extends DatabaseAgent.DatabaseTask {

    public final AreaMasteryInfoDialog dialog;
    public AreaMasteryReward reward;
    /**
     * Stays null unless the reward's type is "item"; then it is that reward's item.
     */
    public Item item = null;
    /**
     * @param dialog               Dialog that called this task
     * @param databaseAgentCreator The DatabaseAgent
     */
    public AreaMasteryRewardTask(AreaMasteryInfoDialog dialog, DatabaseAgent databaseAgentCreator) {
        // Qualified super call, because DatabaseTask needs its enclosing DatabaseAgent.
        databaseAgentCreator.super();
        this.dialog = dialog;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // get reward
        reward = RPGPlusApplication.database.getAreaMasteryReward(adapter, AreaMasteryInfoDialog.getArea(dialog).mId, GameDataManager.INSTANCE.getMasteryLevel(AreaMasteryInfoDialog.getArea(dialog).mId));
        if (reward != null && "item".equals(reward.mAreaMasteryRewardType)) {
            item = RPGPlusApplication.database.getItem(adapter, reward.mAreaMasteryRewardId);
        }
    }

    @Override
    public void onPostExecute() {
        // Uses the reward found for the dialog's area at the player's current mastery level in
        // that area.
        AreaMasteryInfoDialog.updateRewardViews(dialog.findViewById(R.id.parent_layout), reward, item);
    }
}
