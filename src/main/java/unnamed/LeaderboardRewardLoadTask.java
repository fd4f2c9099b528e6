/*
 * Database task that turns each leaderboard reward into a card subject in doInBackground, then
 * gives the collected list to the adapter in onPostExecute. Results keep the order of the rewards,
 * and a reward whose lookup returns null is skipped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.adapter.BaseCardSubjectAdapter;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardReward;

/**
 * Loads the card subjects of leaderboard rewards and hands them to the adapter.
 */
public final class LeaderboardRewardLoadTask extends DatabaseAgent.DatabaseTask {
    public final List<LeaderboardReward> rewards;
    public final BaseCardSubjectAdapter adapter;
    /**
     * Starts empty, so if no reward resolves, the adapter is given an empty list.
     */
    public List<CardSubject> results = new ArrayList<CardSubject>();

    public LeaderboardRewardLoadTask(DatabaseAgent dbAgent, List<LeaderboardReward> rewards,
            BaseCardSubjectAdapter adapter) {
        // Qualified super call, needed because DatabaseTask is an inner class of DatabaseAgent and
        // requires an enclosing instance.
        dbAgent.super();
        this.rewards = rewards;
        this.adapter = adapter;
    }

    @Override
    public void doInBackground(DatabaseAdapter db) {
        for (LeaderboardReward reward : this.rewards) {
            CardSubject result =
                    RPGPlusApplication.database.getCardSubject(db, reward);

            if (result != null) {
                // Attaching the reward lets each card subject carry the reward it came from into
                // the adapter.
                result.setReward(reward);
                this.results.add(result);
            }
        }
    }

    @Override
    public void onPostExecute() {
        this.adapter.setItems(this.results);
    }
}
