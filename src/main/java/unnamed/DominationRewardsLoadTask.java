/*
 * Database task that turns leaderboard rewards into card subjects off the UI thread, then hands
 * them to the rewards activity's adapter. doInBackground fills cardSubjects and onPostExecute
 * reads it, so the list is complete only after the background step has run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.game.activities.world.WorldDominationRewardsActivity;

public class DominationRewardsLoadTask extends DatabaseAgent.DatabaseTask {


    public final WorldDominationRewardsActivity activity;
    public final List rewards;
    public final List<CardSubject> cardSubjects;

    public DominationRewardsLoadTask(WorldDominationRewardsActivity activity, DatabaseAgent dbAgent, List rewards) {
        // DatabaseTask is an inner class of DatabaseAgent, so its constructor must be called
        // through an agent instance.
        dbAgent.super();
        this.cardSubjects = new ArrayList<CardSubject>();
        this.activity = activity;
        this.rewards = rewards;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // Unchecked cast of the raw list; an element that is not a LeaderboardReward throws here.
        for(LeaderboardReward reward : (List<LeaderboardReward>) this.rewards) {
            CardSubject cs = RPGPlusApplication.database.getCardSubject(databaseAdapter, reward);
            cs.setReward(reward);
            this.cardSubjects.add(cs);
        }
    }

    @Override
    public void onPostExecute() {
        this.activity.adapter.setItems(cardSubjects);
    }
}
