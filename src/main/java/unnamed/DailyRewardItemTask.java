package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.DailyRewardItem;
import jp.talveren.rpgplus.data.databaserow.Item;

/** A database task for login rewards feature that displays the dialog to let a user know they
 * won the given item reward.
 */
public class DailyRewardItemTask extends DatabaseAgent.DatabaseTask {

    public final DailyRewardItem dailyReward;
    public final DailyLoginProtocol owner;
    public Item item; // Loaded in the background.
    /**
     * The item parameter is the reward. The item field is filled later from the database using the
     * reward's item id.
     */
    public DailyRewardItemTask(DailyLoginProtocol hp, DatabaseAgent dbAgent, DailyRewardItem item) {
        dbAgent.super();
        this.owner = hp;
        this.dailyReward = item;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // onPostExecute shows whatever this loads, so the lookup must complete first.
        item = RPGPlusApplication.database.getItem(databaseAdapter, dailyReward.mItemId);
    }

    @Override
    public void onPostExecute() {
        new ScratcherRewardDialog(this.owner.screen.context, "", item).show();
    }
}
