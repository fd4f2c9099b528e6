package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * DatabaseTask that looks up the items unlocked by a building and shows a purchase dialog for the chosen one.
 */
public class UnlockedItemsTask extends DatabaseAgent.DatabaseTask {
    public final BuildingManager buildingManager;
    public final Building building;
    public final PlayerBuilding playerBuilding;
    public final CardSubjectSnapshot target;

    public UnlockedItemsTask(BuildingManager buildingManager, DatabaseAgent agent, Building building, PlayerBuilding playerBuilding, CardSubjectSnapshot target) {
        // Inner class of DatabaseAgent, so it must be created against the given agent.
        agent.super();
        this.buildingManager = buildingManager;
        this.building = building;
        this.playerBuilding = playerBuilding;
        this.target = target;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // Look for items that can be purchased and determine which is best to use as a commerce preview.
        for (Item item : RPGPlusApplication.database.getUnlockedByBuilding(databaseAdapter, building.mId, playerBuilding.mUpgradeRank)) {
            // Filter out items that are not to be displayed.
            if (!ItemUtils.isInStore(item)) continue;
            // The first in-store item is taken as is, even a free one.
            if (target.item == null) {
                target.item = item;
            } else {
                // A later item replaces the choice only if it costs gold or respect and the
                // current choice costs no gold, so a gold-priced pick is never replaced.
                if (GameDataManager.INSTANCE.getGoldCost(item) > 0 || GameDataManager.INSTANCE.getRespectCost(item) > 0) {
                    if (GameDataManager.INSTANCE.getGoldCost(target.item) == 0) {
                        target.item = item;
                    }
                }
                // Once a second in-store item has been seen, the snapshot is no longer treated as
                // free and drops any commerce product.
                target.isFree = false;
                target.commerceProduct = null;
            }
        }
    }

    @Override
    public void onPostExecute() {
        // Shows the chosen item if the activity is still alive.
        if (target.item != null) {
            // The dialog needs a live activity; a missing or finishing one means nothing is shown.
            if (buildingManager.mapActivity != null && !buildingManager.mapActivity.isFinishing())
                new ItemPurchaseDialog(buildingManager.mapActivity, target).show();
        }
    }
}
