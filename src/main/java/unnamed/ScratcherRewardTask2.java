/*
 * Database task that looks up the scratcher's prize item in the background, then clears the
 * activity's awaiting flag and shows either a win dialog or an error dialog. doInBackground must
 * run before onPostExecute, which reads the rewardItem it stores.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.scratcher.ScratcherMainActivity;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.json.ScratcherItem;
import jp.talveren.rpgplus.data.databaserow.Item;

public class ScratcherRewardTask2 extends DatabaseAgent.DatabaseTask {
    public final ScratcherMainActivity activity;
    public final ScratcherItem scratcherItem;
    public Item rewardItem;
    public final AllianceArmyModel itemCounter;

    public ScratcherRewardTask2(ScratcherMainActivity activity2, DatabaseAgent databaseAgent, ScratcherItem scratcherItem2,AllianceArmyModel itemCounter) {
        // Qualified superclass constructor call that binds this inner task to the given agent.
        databaseAgent.super();
        this.activity = activity2;
        this.scratcherItem = scratcherItem2;
        this.itemCounter = itemCounter;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // A null result here selects the error dialog in onPostExecute.
        this.rewardItem = RPGPlusApplication.database.getItem(databaseAdapter, this.scratcherItem.itemId);
    }

    @Override
    public void onPostExecute() {
        // Cleared before either dialog, so the activity stops waiting whatever the outcome.
        this.activity.isAwaitingReward = false;
        if (this.rewardItem != null) {
            CardSubject cardSubject = new CardSubject(this.rewardItem, this.scratcherItem);
            cardSubject.setKothPower(GameDataManager.INSTANCE.kinghillDeployPoints.get(this.rewardItem.mId));
            // The reward flag is set only when the counter reports a quantity of exactly one for
            // this item.
            if(itemCounter.getItemQuantity(rewardItem.mId) == 1) {
                cardSubject.setRewardFlg(true);
            }
            new ScratcherWonDialog(this.activity, cardSubject).show();
            return;
        }
        String tag = ScratcherMainActivity.TAG;
        new StringBuilder().append("Item with id ").append(this.scratcherItem.itemId).append(" returned null").toString();
        // Both title and message are resolved from resource names at run time.
        new ShowDialogBuilder(this.activity).setMessage(this.activity.getString(ResourceIds.getString("scratcher_error_reward_cannot_be_displayed"))).setTitle(this.activity.getString(ResourceIds.getString("scratcher_error_title"))).showDialog();
    }
}
