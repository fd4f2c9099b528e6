/*
 * Loads up to two loot item rows for a PvP result on the database thread, then shows their images
 * in the battle result screen's two loot views.
 */
package unnamed;

import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.AbstractPvpResult;
import jp.talveren.rpgplus.data.ActionLoot;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.rivals.BattleResultActivity;

public class LootItemLoadTask extends DatabaseAgent.DatabaseTask {
    public final BattleResultActivity activity;
    public final AbstractPvpResult result;
    public Item firstItem = null;
    public Item secondItem = null;

    public LootItemLoadTask(BattleResultActivity activity, DatabaseAgent dbAgent, AbstractPvpResult result) {
        dbAgent.super();
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void doInBackground(DatabaseAdapter db) {
        // With no loot, both items stay null and neither image view is touched.
        if (result.mLootsPVP.size() > 0) {
            ActionLoot firstLoot = result.mLootsPVP.get(0);
            firstItem = RPGPlusApplication.database.getItem(db, firstLoot.mLootId);
            // A second loot entry fills the second slot. With a single entry whose quantity is
            // above 1, the same item fills it, so one loot of quantity 3 shows the same image
            // twice. Entries after the second are ignored.
            if (result.mLootsPVP.size() > 1) {
                secondItem = RPGPlusApplication.database.getItem(db, result.mLootsPVP.get(1).mLootId);
            } else if (firstLoot.mQuantity > 1) {
                secondItem = RPGPlusApplication.database.getItem(db, firstLoot.mLootId);
            }
        }
    }

    @Override
    public void onPostExecute() {
        // Each image view is made visible only when its item was found; otherwise its visibility
        // is left unchanged.
        if (firstItem != null) {
            activity.lootImageView.loadImage(ImagePaths.rowImagePath(firstItem));
            activity.lootImageView.setVisibility(View.VISIBLE);
        }

        if (secondItem != null) {
            activity.lootImageView2.loadImage(ImagePaths.rowImagePath(secondItem));
            activity.lootImageView2.setVisibility(View.VISIBLE);
        }
    }
}
