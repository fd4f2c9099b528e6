/*
 * Database task that, in the background, reads the daily group rank milestones for the current
 * hard-core boss event and pairs each with its item row. onPostExecute then sets an adapter over
 * those pairs on the fragment's reward list. The list is filled only in doInBackground and read in
 * onPostExecute, so it relies on that order.
 */
package unnamed;

import java.util.ArrayList;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.DailyGroupRankMilestone;
import jp.talveren.rpgplus.data.databaserow.Item;

public class MilestoneLoadTask extends DatabaseAgent.DatabaseTask {
    public final EpicBossKillCountFragment fragment;
    public final ArrayList<RankRewardEntry> milestoneRows = new ArrayList<>();

    public MilestoneLoadTask(EpicBossKillCountFragment fragment, DatabaseAgent agent) {
        // Qualified super call, since DatabaseTask is an inner class of DatabaseAgent; the agent
        // becomes its enclosing instance.
        agent.super();
        this.fragment = fragment;
    }

    @Override
    public void doInBackground(DatabaseAdapter inventoryAdapter) {
        // The event id is read once, when the background work starts, from the shared game data.
        int eventId = GameDataManager.INSTANCE.hardCoreBossEvent.eventId;
        for (DailyGroupRankMilestone milestone : RPGPlusApplication.database.getDailyGroupRankMilestones(inventoryAdapter, eventId)) {
            Item defaultItem = RPGPlusApplication.database.getItem(inventoryAdapter, milestone.itemId);
            this.milestoneRows.add(new RankRewardEntry(milestone, defaultItem));
        }
    }

    @Override
    public void onPostExecute() {
        DoubleItemAdapter adapter = new DoubleItemAdapter(RPGPlusApplication.appContext, this.milestoneRows);
        EpicBossKillCountFragment.getRewardList(this.fragment).setAdapter(adapter);
    }
}
