/*
 * In doInBackground, looks up a temporary boost type by id and resolves the image path of its
 * reward item. onPostExecute then loads that image into the HUD bonus button, shows the button,
 * and records the boost id as the current one.
 */
package unnamed;

import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.map.AcHudValuesHelper;
import jp.talveren.rpgplus.data.databaserow.AcTemporaryBoostType;

public class HudBoostTask extends DatabaseAgent.DatabaseTask {
    public final AcHudValuesHelper helper;
    public String itemName;
    public final int boostTypeId;

    public HudBoostTask(AcHudValuesHelper acHudValuesHelper, DatabaseAgent agent, int boostResourceId) {
        agent.super();
        this.helper = acHudValuesHelper;
        this.boostTypeId = boostResourceId;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        AcTemporaryBoostType boostType = RPGPlusApplication.database.getAcTemporaryBoostType(databaseAdapter, boostTypeId);
        // itemName carries this result over to onPostExecute, which reads it when loading the
        // button image.
        itemName = ImagePaths.rowImagePath(RPGPlusApplication.database.getItem(databaseAdapter, boostType.reward_item_id));
    }

    @Override
    public void onPostExecute() {
        AcHudValuesHelper.getBonusButton(helper).loadImage(itemName);
        AcHudValuesHelper.getBonusButton(helper).setVisibility(View.VISIBLE);
        // The id is recorded only after the button has been given its image and made visible.
        AcHudValuesHelper.setCurrentBoostId(helper, boostTypeId);
    }
}
