/*
 * In the background step, turns each web shop reward entry held by GameDataManager into a
 * serializable entry, pairing the local item row looked up by id with the quantity. On completion
 * it wraps those entries with the reward's money and gold and starts the reward popup activity
 * from the map activity.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.WebShop.WebshopRewardPopupActivity;
import jp.talveren.rpgplus.common.model.WebShopRewardHolder;
import jp.talveren.rpgplus.common.model.WebShopRewardItem;
import jp.talveren.rpgplus.common.model.json.WebShopRewardObject;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Loads the web shop reward items from the local database and shows the reward popup.
 */
public class WebShopRewardsLoadTask extends DatabaseAgent.DatabaseTask {

    /**
     * Filled only by doInBackground and read in onPostExecute, so the background step must finish
     * first.
     */
    public ArrayList<SerializableItemEntry> rewards = new ArrayList<>();
    public WebShopRewardHolder rewardHolder;
    public final MapViewActivity mapActivity;

    public WebShopRewardsLoadTask(final MapViewActivity mapActivity, DatabaseAgent agent) {
        // The qualified super call ties this inner task instance to the given agent.
        agent.super();
        this.mapActivity = mapActivity;
    }

    @Override
    public void doInBackground(final DatabaseAdapter a) {
        for (WebShopRewardItem item : GameDataManager.INSTANCE.webShopReward.mItems) {
            final RewardEntry reward = RPGPlusApplication.database.getLocalItem(a, item.mItemId);
            final SerializableItemEntry se = new SerializableItemEntry(reward, item.mQuantity);
            rewards.add(se);
        }
    }

    @Override
    public void onPostExecute() {
        // webShopReward is read again here, so money and gold come from whatever it holds when the
        // task completes.
        WebShopRewardObject webShopReward = GameDataManager.INSTANCE.webShopReward;
        rewardHolder = new WebShopRewardHolder(rewards, webShopReward.mMoney, webShopReward.mGold);
        Intent i = new Intent();
        i.setClass(this.mapActivity, WebshopRewardPopupActivity.class);
        i.putExtra("WebShopLocalRewardsLits", rewardHolder);
        this.mapActivity.startActivity(i);
    }
}
