package unnamed;

import java.util.HashMap;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.DailyGroupRankDailyReward;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Task that loads the daily group reward for a rank together with its items
 * and then passes them to the fragment.
 */
public class DailyRankRewardTask extends DatabaseAgent.DatabaseTask {
    public final int groupId;
    public final long rank;
    public final DailyRankRewardFragment fragment;
    public final HashMap<Integer, Item> itemsById = new HashMap<Integer, Item>();
    public DailyGroupRankDailyReward reward;

    /**
     * Constructor.
     * @param rankRewardFragment The {@link DailyRankRewardFragment} that awaits the reward data results.
     * @param dbAgent The {@link DatabaseAgent} that executes the request.
     * @param dailyGroupId The daily Rewards Group ID, used to identify the correct list of rewards.
     * @param groupRank The group rank whose reward is loaded.
     */
    public DailyRankRewardTask(DailyRankRewardFragment rankRewardFragment, DatabaseAgent dbAgent,
                               int dailyGroupId, long groupRank) {
        // Qualified superclass call, needed because DatabaseTask is an inner class bound to this
        // agent.
        dbAgent.super();

        fragment = rankRewardFragment;
        groupId = dailyGroupId;
        rank = groupRank;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // find the reward for the given rank.
        for (DailyGroupRankDailyReward r : RPGPlusApplication.database.getDailyGroupRankDailyRewards(adapter, groupId)) {
            // Only the first reward whose rank matches is used; the loop breaks after it.
            if (rank != r.rank) {
                continue;
            }
            Item item1 = RPGPlusApplication.database.getItem(adapter, r.itemId1);
            Item item2 = RPGPlusApplication.database.getItem(adapter, r.itemId2);
            Item item3 = RPGPlusApplication.database.getItem(adapter, r.itemId3);
            // Equal item ids collapse into one map entry.
            itemsById.put(r.itemId1, item1);
            itemsById.put(r.itemId2, item2);
            itemsById.put(r.itemId3, item3);
            // If no rank matches, reward stays null and itemsById stays empty, and both are passed
            // on as they are.
            reward = r;
            break;
        }
    }

    /**
     * Runs after doInBackground.
     */
    @Override
    public void onPostExecute() {
        // inject data into the fragment
        fragment.showReward(reward, itemsById);
    }
}
