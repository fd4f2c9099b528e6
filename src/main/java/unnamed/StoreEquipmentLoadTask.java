/*
 * Loads the store items for one equipment tab. The tab label is matched to a unit type, and two
 * sets of store groups are read for it and turned into shop cards. The combined list is cached in
 * the activity's per-tab map, and the adapter is then given that list and refreshed.
 */
package unnamed;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.StoreGroup;
import jp.talveren.rpgplus.game.activities.store.StoreEquipmentActivity;

public class StoreEquipmentLoadTask extends DatabaseAgent.DatabaseTask {
    public final StoreTabChangeListener tabListener;
    public final String groupKey;
    public List<ShopCardSubject> storeItems;

    public StoreEquipmentLoadTask(StoreTabChangeListener tabListener, DatabaseAgent agent, String groupKey) {
        agent.super();
        this.tabListener = tabListener;
        this.groupKey = groupKey;
    }

    @Override
    public void doInBackground(DatabaseAdapter dbAdapter) {
        // Stays null if the key matches none of the four tab labels, and is then passed on as null
        // to the store group queries.
        String unitType = null;
        if (groupKey.compareTo(StoreEquipmentActivity.getInfantryText(this.tabListener.activity)) == 0) {
            unitType = "infantry";
        } else if (groupKey.compareTo(StoreEquipmentActivity.getGroundText(this.tabListener.activity)) == 0) {
            unitType = "ground";
        } else if (groupKey.compareTo(StoreEquipmentActivity.getAirText(this.tabListener.activity)) == 0) {
            unitType = "air";
        } else if (groupKey.compareTo(StoreEquipmentActivity.getSeaText(this.tabListener.activity)) == 0) {
            unitType = "sea";
        }
        // Get the store groups for the tab
        List<StoreGroup> itemsForTab = RPGPlusApplication.database.getStoreGroups(dbAdapter, unitType, false);
        // The same query is run again with the flag true; its cards are appended after the first
        // set, so the list shows the flag-false groups first.
        List<StoreGroup> itemsOfLowerLevelForTab = RPGPlusApplication.database.getStoreGroups(dbAdapter, unitType, true);

        this.storeItems = StoreEquipmentActivity.buildStoreItemsFor(this.tabListener.activity, this.groupKey, itemsForTab, dbAdapter);
        List<ShopCardSubject> itemsOfLowerLevel = StoreEquipmentActivity.buildStoreItemsFor(this.tabListener.activity, this.groupKey, itemsOfLowerLevelForTab, dbAdapter);
        this.storeItems.addAll(itemsOfLowerLevel);
        // Cached under the tab's key; this is the same list object that onPostExecute hands to the
        // adapter.
        StoreEquipmentActivity.getTabItems(this.tabListener.activity).put(this.groupKey, this.storeItems);
    }

    @Override
    public void onPostExecute() {
        // apply to Store Equipment List
        StoreEquipmentActivity.getAdapter(this.tabListener.activity).setItems(this.storeItems);
        StoreEquipmentActivity.getAdapter(this.tabListener.activity).notifyDataSetChanged();
    }
}
