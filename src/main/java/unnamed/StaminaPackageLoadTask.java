/*
 * Database task that, in the background step, finds the first stamina or energy item with a
 * positive id and that item's first store package. It then builds and shows NeedStaminaSaleDialog
 * with the ids it found. When nothing matches, the ids stay -1, and the dialog is shown either
 * way.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.StorePackage;

/**
 * Looks up the stamina or energy item and its store package, then shows the sale dialog.
 *
 */
public final class StaminaPackageLoadTask extends DatabaseAgent.DatabaseTask {
    public final boolean useStamina;

    /**
     * Stays -1 if no item matches.
     */
    public int itemId = -1;

    public int targetId = -1;
    public NeedStaminaSaleDialog dialog;
    public final Activity activity;
    /**
     * Stays -1 if no item matches or the matched item has no store package.
     */
    public int storePackageId = -1;
    public StaminaPackageLoadTask(DatabaseAgent dbAgent, boolean usestamina, Activity activity) {
        dbAgent.super();
        useStamina = usestamina;
        this.activity = activity;
     }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        String type = (useStamina ? "stamina" : "energy");
        List<Item> items = RPGPlusApplication.database.getItems(adapter, type);
        for (Item item : items) {
            // The type is checked again for each item, and ids of zero or below are skipped.
            if (item.mId > 0 && type.equals(item.mType)) {
                itemId = item.mId;
                targetId = item.mTargetId;
                List<StorePackage> storePackagesByItemId = RPGPlusApplication.database.getStorePackagesByItemId(adapter, itemId);
                if (!storePackagesByItemId.isEmpty()) {
                    // Only the first package in the list is used.
                    storePackageId = storePackagesByItemId.get(0).mId;
                }
                // Stopping at the first match keeps later items from overwriting the ids.
                break;
            }
        }
    }

    @Override
    public void onPostExecute() {
        this.dialog = new NeedStaminaSaleDialog(activity, useStamina, targetId, itemId, storePackageId );
        dialog.show();
    }
}
