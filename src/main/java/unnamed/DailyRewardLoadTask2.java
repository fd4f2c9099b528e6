/*
 * Database task that loads the daily group-rank rewards for the current hard-core boss event and
 * shows them in the daily rewards list. The background step builds one DailyRewardData per reward
 * row, each with a map from item id to its Item. The post-execute step wraps the collected list in
 * an adapter and sets it on the activity's list view.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.DailyGroupRankDailyReward;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Daily Reward Loader Database task
 */
public class DailyRewardLoadTask2 extends DatabaseAgent.DatabaseTask {
    /**
     * This list is filled only in doInBackground and read in onPostExecute, so the adapter
     * receives the complete list.
     */
    public final ArrayList<DailyRewardData> rewards = new ArrayList<DailyRewardData>();
    public final DailyRewardsActivity activity;


    public DailyRewardLoadTask2(final DailyRewardsActivity activity, final DatabaseAgent agent) {
        agent.super();
        this.activity = activity;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        final int eventId = GameDataManager.INSTANCE.hardCoreBossEvent.eventId;
        for (final DailyGroupRankDailyReward reward : RPGPlusApplication.database.getDailyGroupRankDailyRewards(adapter, eventId)) {
            final HashMap<Integer, Item> rewardItems = new HashMap<Integer, Item>();
            final Item itemOne = RPGPlusApplication.database.getItem(adapter, reward.itemId1);
            final Item itemTwo = RPGPlusApplication.database.getItem(adapter, reward.itemId2);
            final Item itemThree = RPGPlusApplication.database.getItem(adapter, reward.itemId3);
            // The map is keyed by item id, so if two of the three ids are equal it holds fewer
            // than three entries.
            rewardItems.put(reward.itemId1, itemOne);
            rewardItems.put(reward.itemId2, itemTwo);
            rewardItems.put(reward.itemId3, itemThree);
            rewards.add(new DailyRewardData(reward, rewardItems));
        }
    }

    @Override
    public void onPostExecute() {
        HardCoreBossRewardsAdapter2 adapter = new HardCoreBossRewardsAdapter2(
                RPGPlusApplication.appContext, rewards);
        DailyRewardsActivity.getRewardsListView(activity).setAdapter(adapter);
    }

}
