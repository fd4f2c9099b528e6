/*
 * Looks up the card subject for a leaderboard reward on the database thread, then populates the
 * card and makes the owner's root view visible.
 */
package unnamed;

import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Loads the card for a leaderboard reward and shows it
 */
public class LeaderboardRewardTask2 extends DatabaseAgent.DatabaseTask {
    public CardSubject subject;

    public final LeaderboardReward reward;

    public final LeaderboardRewardProtocol owner;

    public final AbstractCardPopulator populator;

    public LeaderboardRewardTask2(LeaderboardRewardProtocol owner, DatabaseAgent agent, LeaderboardReward reward, AbstractCardPopulator populator) {
        agent.super();
        this.owner = owner;
        this.reward = reward;
        this.populator = populator;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // A null reward skips the lookup and leaves subject null. onPostExecute still passes that
        // null to the populator and shows the view.
        if (reward != null) {
            subject = RPGPlusApplication.database.getCardSubject(databaseAdapter, reward);
        }
    }

    @Override
    public void onPostExecute() {
        populator.populate(subject);
        // The root view is shown only after populating, so it appears with the card already
        // filled.
        owner.rootView.setVisibility(View.VISIBLE);
    }
}
