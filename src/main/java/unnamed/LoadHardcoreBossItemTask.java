/*
 * Finds the item to offer in the hardcore boss health dialog and reports it through a callback.
 * doInBackground reads the item type from the shared health type map, picks an item and stores
 * that item's first store package on the dialog. onPostExecute then passes the chosen item, or
 * null, to the callback.
 */
package unnamed;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.hardcoreboss.HardCoreBossBaseHealthDialog;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.StorePackage;

public class LoadHardcoreBossItemTask extends DatabaseAgent.DatabaseTask {
    public Item item;
    public final HardCoreBossHealthDialog dialog;
    public final HardCoreBossBaseHealthDialog.LoadItemCallback callback;

    public LoadHardcoreBossItemTask(HardCoreBossHealthDialog hardCoreBossHealthDialog,
                                    DatabaseAgent databaseAgent, HardCoreBossBaseHealthDialog.LoadItemCallback loadItemCallback) {
        databaseAgent.super();
        this.dialog = hardCoreBossHealthDialog;
        this.callback = loadItemCallback;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        String str = GameDataManager.INSTANCE.sharedGameProperty.healthTypeMap.get("hardcore_boss");

        List<Item> items = RPGPlusApplication.database.getItems(databaseAdapter, str);
        // Scans from the end, so the last available item in the returned list wins. If none is
        // available, item stays null.
        int i = items.size() - 1;
        while (i >= 0) {
            if (items.get(i).isAvaiable()) {
                this.item = items.get(i);
                break;
            }
            i--;
        }

        // With no item, the dialog's storePackage is left as it was. With an item, an empty
        // package list sets it to null.
        if (this.item != null) {
            List<StorePackage> storePackagesByItemId = RPGPlusApplication.database.getStorePackagesByItemId(databaseAdapter,
                    this.item.mId);
            HardCoreBossHealthDialog hardCoreBossHealthDialog = this.dialog;
            hardCoreBossHealthDialog.storePackage = storePackagesByItemId.isEmpty() ? null : storePackagesByItemId.get(0);
        }
    }

    @Override
    public void onPostExecute() {
        this.callback.onCallback(this.item);
    }
}
