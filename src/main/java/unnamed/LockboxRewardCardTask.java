package unnamed;

import android.content.Context;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.LeaderboardRewardInterface;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Loads the item of the lockbox welcome popup's top reward on the database thread, then fills the
 * popup's reward card with it. A missing reward or item leaves the card as laid out.
 */
public class LockboxRewardCardTask extends DatabaseAgent.DatabaseTask {

    public final LockboxWelcomePopup popup;
    public final Context context;
    public final LeaderboardRewardInterface reward;
    public final CardPopulatorList<CardSubject> populator;
    public CardSubject cardSubject;

    public LockboxRewardCardTask(LockboxWelcomePopup popup, Context context, LeaderboardRewardInterface reward,
                                 CardPopulatorList<CardSubject> populator) {
        RPGPlusApplication.getDatabaseAgent().super();
        this.popup = popup;
        this.context = context;
        this.reward = reward;
        this.populator = populator;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        if (reward == null) {
            return;
        }
        Item item = RPGPlusApplication.database.getItem(databaseAdapter, reward.getRewardTypeId());
        if (item != null) {
            cardSubject = new CardSubject(item, reward);
        }
    }

    @Override
    public void onPostExecute() {
        if (cardSubject != null && popup.isShowing()) {
            populator.populate(cardSubject);
        }
    }
}
