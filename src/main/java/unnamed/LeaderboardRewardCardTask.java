/*
 * Builds a card for one leaderboard reward and fills a view with it. doInBackground wraps the
 * reward's item in a CardSubject that carries the reward and a deploy-points value, and
 * onPostExecute hands that subject to a populator for the view, so it relies on doInBackground
 * having run first.
 */
package unnamed;

import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardReward;

public class LeaderboardRewardCardTask extends DatabaseAgent.DatabaseTask {

    public CardSubject cardSubject;
    public final LeaderboardReward reward;
    public final View view;

    public LeaderboardRewardCardTask(KingOfTheHillPromoDialog kingOfTheHillPromoDialog, DatabaseAgent databaseAgent, LeaderboardReward reward, View view) {
        // DatabaseTask is an inner class, so this qualified superclass call makes the given agent
        // the task's enclosing instance.
        databaseAgent.super();
        this.reward = reward;
        this.view = view;

    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        Item item = RPGPlusApplication.database.getItem(databaseAdapter, reward.getRewardTypeId());
        CardSubject cs = new CardSubject(item);
        cs.setReward(reward);
        cardSubject = cs;
        cardSubject.setKothPower(GameDataManager.INSTANCE.kinghillDeployPoints.get(reward.getRewardTypeId()));
    }

    @Override
    public void onPostExecute() {
        new HateCardPopulatorFactory().createCardPopulator(view).populate(cardSubject);
    }
}
