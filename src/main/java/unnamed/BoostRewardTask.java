/*
 * Resolves the reward item image for a temporary boost on the database thread, then updates the
 * HUD. doInBackground reads the boost row, then the item row named by its reward_item_id, and
 * keeps the image path in rewardName. onPostExecute loads that image into the bonus button, makes
 * the button visible, and records the boost id and path in the helper.
 */
package unnamed;

import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.map.AcHudValuesHelper;
import jp.talveren.rpgplus.data.databaserow.AcTemporaryBoostType;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Looks up the reward item image of a temporary boost and shows it on the HUD
 */
public class BoostRewardTask extends DatabaseAgent.DatabaseTask {
    public String rewardName;
    public final int boostId;
    public final AcHudValuesHelper helper;

    public BoostRewardTask(AcHudValuesHelper customFeedHolder, DatabaseAgent agent, int currentBoostId) {
        // agent.super() is the qualified superclass constructor call for an inner class; it binds
        // this task to the given DatabaseAgent instance.
        agent.super();
        helper = customFeedHolder;
        boostId = currentBoostId;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        AcTemporaryBoostType boostType = RPGPlusApplication.database.getAcTemporaryBoostType(databaseAdapter, boostId);
        Item reward = RPGPlusApplication.database.getItem(databaseAdapter, boostType.reward_item_id);
        rewardName = ImagePaths.rowImagePath(reward);
    }

    @Override
    public void onPostExecute() {
        AcHudValuesHelper.getBonusButton(helper).loadImage(rewardName);
        AcHudValuesHelper.getBonusButton(helper).setVisibility(View.VISIBLE);

        AcHudValuesHelper.setCurrentBoostId(helper, boostId);
        AcHudValuesHelper.getBoostIconUrls(helper).put(boostId, rewardName);
    }
}
