package unnamed;

import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.kingofthehill.data.HotspotReward;

/**
 * Looks up the item of a hotspot reward, shows it with its quantity in the reward dialog's card
 * view, then closes the wait dialog the dialog opened.
 */
public class RewardTask2 extends DatabaseAgent.DatabaseTask {
    public final RewardDialog dialog;
    public final HotspotReward prize;
    public final View rewardLayout;
    public Item item;

    public RewardTask2(RewardDialog dialog, DatabaseAgent agent, HotspotReward prize, View rewardLayout) {
        // DatabaseTask is an inner class of DatabaseAgent, so the agent is the enclosing instance.
        agent.super();
        this.dialog = dialog;
        this.prize = prize;
        this.rewardLayout = rewardLayout;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        item = RPGPlusApplication.database.getItem(adapter, prize.getRewardTypeId());
    }

    @Override
    public void onPostExecute() {
        WaitDialog.close();
        if (item != null && rewardLayout != null) {
            CardSubject subject = new CardSubject(item);
            subject.quantity = prize.getQuantity();
            GameUiHelper.createShopCardPopulatorFactory().createCardPopulator(rewardLayout).populate(subject);
        }
    }
}
