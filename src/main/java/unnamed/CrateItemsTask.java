/*
 * Loads an Item row for each crate result in the database task's background step, then shows
 * CrateReceivedDialog on completion. items is filled in the same order as crateResults, so index i
 * of one matches index i of the other. With fewer than three results only the first item and tag
 * are shown; otherwise the first three are shown and any beyond index 2 are ignored. At least one
 * result is expected.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CrateResult;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * This class is responsible for loading all the data required for the CrateReceivedDialog
 */
public class CrateItemsTask extends DatabaseAgent.DatabaseTask {
    public final List<Item> items = new ArrayList<>();
    public final List crateResults;
    public final MysteryCratePurchase purchase;

    public CrateItemsTask(MysteryCratePurchase mysteryCratePurchase, DatabaseAgent dataAgent, List crateResults) {
        // DatabaseTask is an inner class of DatabaseAgent, so each task is bound to the given
        // agent instance.
        dataAgent.super();
        this.purchase = mysteryCratePurchase;
        this.crateResults = crateResults;
    }

    @Override
    public void doInBackground(DatabaseAdapter db) {
        for (CrateResult crateResult : (List<CrateResult>) this.crateResults) {
            // Runs on the background step; items are appended in result order for onPostExecute to
            // index.
            this.items.add(RPGPlusApplication.database.getItem(db, crateResult.mItemId));
        }
    }

    @Override
    public void onPostExecute() {
        // Chooses the single-item dialog for one or two results and the three-item dialog
        // otherwise.
        if (this.crateResults.size() < 3) {
            new CrateReceivedDialog(MysteryCratePurchase.getContext(this.purchase), this.items.get(0), ((CrateResult) this.crateResults.get(0)).mTag).show();
            return;
        }
        new CrateReceivedDialog(MysteryCratePurchase.getContext(this.purchase), this.items.get(0), ((CrateResult) this.crateResults.get(0)).mTag, this.items.get(1), ((CrateResult) this.crateResults.get(1)).mTag, this.items.get(2), ((CrateResult) this.crateResults.get(2)).mTag).show();
    }
}
