/*
 * A database task that looks up the item for a leaderboard reward in the background and then fills
 * a card with it. doInBackground stores the item in a field, and onPostExecute wraps that item and
 * the reward in a CardSubject and passes it to the populator. The field carries the result between
 * the two phases, so onPostExecute relies on doInBackground having run first.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Helper task which gets the item of a given LeaderboardReward, which it then populates
 * the inner CardPopulator with.
 */
public class LeaderboardRewardTask extends DatabaseAgent.DatabaseTask {
    public final LeaderboardReward reward;
    public final AbstractCardPopulator populator;
    public Item item;

    public LeaderboardRewardTask(WorldDominationEndDialog outer, DatabaseAgent databaseAgent, LeaderboardReward reward, AbstractCardPopulator populator) {
        // DatabaseTask is an inner class of DatabaseAgent, so the superclass constructor is called
        // on that agent instance.
        databaseAgent.super();
        this.reward = reward;
        this.populator = populator;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // The lookup key is the reward's type ID.
        this.item = RPGPlusApplication.database.getItem(adapter, this.reward.getRewardTypeId());
    }

    @Override
    public void onPostExecute() {
        // The card subject pairs the looked-up item with the reward it came from.
        CardSubject subject = new CardSubject(this.item);
        subject.setReward(this.reward);
        this.populator.populate(subject);
    }
}
