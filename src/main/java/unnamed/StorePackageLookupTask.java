/*
 * Finds a purchasable item for a battle health type and opens a purchase dialog for it.
 * doInBackground maps the health type to an item name through the shared game properties and scans
 * the matching items from last to first for an available one. It then takes that item's first
 * store package. onPostExecute shows a PurchaseBattleHealthDialog only if an item was found.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.StorePackage;

public final class StorePackageLookupTask extends DatabaseAgent.DatabaseTask {
    public final String healthType;
    public final Activity activity;
    /**
     * Holds the constructor's healthAmount argument, which is passed on to the purchase dialog.
     */
    public final long id;

    public final DialogInterface.OnDismissListener listener;
    public Item item;
    public StorePackage storePackage;

    public StorePackageLookupTask(DatabaseAgent agent, String healthType, Activity activity, long healthAmount, DialogInterface.OnDismissListener listener) {
        agent.super();

        this.healthType = healthType;
        this.activity = activity;
        this.id = healthAmount;
        this.listener = listener;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        String battleHealthItemName = GameDataManager.INSTANCE.sharedGameProperty.healthTypeMap.get(this.healthType);
        List<Item> items = RPGPlusApplication.databaseTable.getItems(adapter, battleHealthItemName);

        // use the last available item in the list
        Item potionItem;
        List<StorePackage> storePackages;

        // Example: with items A (available), B and C (both unavailable), the scan checks C, then
        // B, and stops at A. It stops at the first available item from the end even if that item
        // has no store package, which leaves storePackage null.
        for (int i = items.size() - 1; i >= 0; i--) {
            potionItem = items.get(i);
            if (!potionItem.mIsAvailable) {
                continue;
            }
            this.item = potionItem;

            storePackages = RPGPlusApplication.databaseTable.getStorePackagesByItemId(adapter, this.item.mId);
            if (!storePackages.isEmpty()) {
                this.storePackage = storePackages.get(0);
            }
            break;
        }
    }

    @Override
    public void onPostExecute() {
        // With no available item, no dialog is created and the dismiss listener is never attached.
        if (this.item != null) {
            // storePackage can still be null here when the chosen item has no packages.
            PurchaseBattleHealthDialog dialog = new PurchaseBattleHealthDialog(this.activity, this.healthType, storePackage, this.item, this.id, null);
            if (this.listener != null) {
                dialog.setOnDismissListener(this.listener);
            }
            dialog.show();
        }
    }
}
