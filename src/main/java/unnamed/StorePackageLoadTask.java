/*
 * Database task that loads the store packages for the dialog's storeGroupId and, for each one, its
 * StorePackageDetail, keeping the two lists index-aligned. onPostExecute pairs them into
 * StoreTuple objects, appends those to the shared tuples list, and then tells the adapter to
 * refresh.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.StoreTuple;
import jp.talveren.rpgplus.data.databaserow.StorePackage;
import jp.talveren.rpgplus.data.databaserow.StorePackageDetail;
import jp.talveren.rpgplus.game.activities.store.PurchaseItemDialog;

public class StorePackageLoadTask extends DatabaseAgent.DatabaseTask{

    public final PurchaseItemDialog dialog;
    public final List tuples;
    public final StoreItemAdapter adapter;

    public List<StorePackage> storePackages;
    public List<StorePackageDetail> storePackageDetails = new ArrayList<StorePackageDetail>();

    public StorePackageLoadTask(PurchaseItemDialog dialog, DatabaseAgent agent, List tuples, StoreItemAdapter adapter) {
        agent.super();
        this.dialog = dialog;
        this.tuples = tuples;
        this.adapter = adapter;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        storePackages = RPGPlusApplication.gameDatabase.getStorePackages(databaseAdapter, dialog.storeGroupId);

        for (StorePackage sp : storePackages) {
            StorePackageDetail storePackageDetail = RPGPlusApplication.gameDatabase.getStorePackageDetail(databaseAdapter, sp.mStorePackageId);
            // Details are added in package order, so detail i belongs to package i.
            storePackageDetails.add(storePackageDetail);
        }
    }

    @Override
    public void onPostExecute() {
        // Bounding the loop by both sizes stops it at the shorter list. With no packages nothing
        // is added, but the adapter is still notified.
        for (int i = 0; i < storePackages.size() && i < storePackageDetails.size(); ++i) {
            StoreTuple tuple = new StoreTuple();
            tuple.storePackage = storePackages.get(i);
            tuple.storePackageDetail = storePackageDetails.get(i);
            // Tuples are appended rather than replacing the list, so rows already in it stay.
            tuples.add(tuple);
        }

        adapter.notifyDataSetChanged();
    }

}
