/*
 * Database task that loads the daily group rank rewards for the current hard core boss event and
 * shows them in the fragment's reward list. doInBackground builds one RankRewardEntry per reward
 * row, and onPostExecute then wraps the collected entries in a HardCoreBossRewardsAdapter set on
 * that list.
 */
package unnamed;

import java.util.ArrayList;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.DailyGroupRankReward;
import jp.talveren.rpgplus.data.databaserow.Item;

public class DailyGroupRankLoadTask extends DatabaseAgent.DatabaseTask {
    public final HardCoreBossRewardsFragment2 fragment;
    public final ArrayList<RankRewardEntry> rewards = new ArrayList<>();

    public DailyGroupRankLoadTask(HardCoreBossRewardsFragment2 fragment, DatabaseAgent databaseAgent) {
        // Qualified super call: DatabaseTask is an inner class, so it needs the enclosing
        // DatabaseAgent instance.
        databaseAgent.super();
        this.fragment = fragment;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        int event_id = GameDataManager.INSTANCE.hardCoreBossEvent.eventId;
        for (DailyGroupRankReward rewards : RPGPlusApplication.database.getDailyGroupRankRewards(databaseAdapter, event_id)) {
            Item item;
            // Only rows whose type is "item" look up an Item; every other type gets an entry with
            // a null item.
            if (rewards.rewardType.equals("item")) {
                item = RPGPlusApplication.database.getItem(databaseAdapter, rewards.rewardTypeId);
                this.rewards.add(new RankRewardEntry(rewards, item));
            } else {
                this.rewards.add(new RankRewardEntry(rewards, null));
            }
        }
    }

    @Override
    public void onPostExecute() {
        HardCoreBossRewardsAdapter adapter = new HardCoreBossRewardsAdapter(RPGPlusApplication.appContext, rewards);
        HardCoreBossRewardsFragment2.getRewardList(fragment).setAdapter(adapter);
    }
}
