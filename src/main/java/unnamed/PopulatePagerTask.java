/*
 * Looks up a card subject for each leaderboard reward on the database agent's background work,
 * then passes the collected cards to KingOfTheHillEndedDialog.populatePager in onPostExecute, so
 * the cards list is written by doInBackground before it is read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.LeaderboardRewardInterface;
import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * Loads the card of each leaderboard reward, then fills the ended dialog's reward pager with them in reward order.
 */
public class PopulatePagerTask extends DatabaseAgent.DatabaseTask {
    public final KingOfTheHillEndedDialog dialog;
    public final List<LeaderboardRewardInterface> rewards;
    /**
     * Keeps the same order as rewards, one entry per reward.
     */
    public final List<CardSubject> cards = new ArrayList<CardSubject>();

    public PopulatePagerTask(KingOfTheHillEndedDialog dialog, DatabaseAgent agent, List<LeaderboardRewardInterface> rewards) {
        // DatabaseTask is an inner class of DatabaseAgent, so the agent must be its enclosing
        // instance.
        agent.super();
        this.dialog = dialog;
        this.rewards = rewards;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // With null rewards the cards list stays empty and the pager is filled with nothing.
        if (rewards != null) {
            for (LeaderboardRewardInterface reward : rewards) {
                cards.add(RPGPlusApplication.database.getCardSubject(databaseAdapter, reward));
            }
        }
    }

    @Override
    public void onPostExecute() {
        KingOfTheHillEndedDialog.populatePager(dialog, cards);
    }
}
