package unnamed;

import android.content.Context;

import java.util.HashMap;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.AcRandomStoreRefreshCost;

/**
 * Loads the store refresh cost table into the dialog's refreshCounts (refresh number -> gold cost),
 * then shows the free view while the player still has free refreshes, else the gold view with the
 * cost of the next refresh.
 */
public class RefreshCostLoadTask extends DatabaseAgent.DatabaseTask {
    public final FreeRefreshDialog dialog;
    public int numFree = 0;
    public int numRefreshes = 0;

    public RefreshCostLoadTask(FreeRefreshDialog dialog, DatabaseAgent agent, Context context) {
        agent.super();
        this.dialog = dialog;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void doInBackground(DatabaseAdapter adapter) {
        HashMap<Integer, Integer> refreshCounts = FreeRefreshDialog.getRefreshCounts(dialog);
        for (AcRandomStoreRefreshCost row : RPGPlusApplication.database.getAcRandomStoreRefreshCosts(adapter)) {
            refreshCounts.put(row.refresh_count, row.gold_cost);
            numRefreshes = Math.max(numRefreshes, row.refresh_count);
            // Refreshes that cost no gold are the free ones.
            if (row.gold_cost == 0) {
                numFree = Math.max(numFree, row.refresh_count);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute() {
        int used = FreeRefreshDialog.getRefreshInfo(dialog).paidRefreshCount;
        if (used < numFree) {
            FreeRefreshDialog.showFreeRefreshView(dialog, numFree);
            return;
        }
        // Past the end of the table the last refresh's cost applies.
        HashMap<Integer, Integer> refreshCounts = FreeRefreshDialog.getRefreshCounts(dialog);
        Integer nextCost = refreshCounts.get(used + 1);
        if (nextCost == null) {
            nextCost = refreshCounts.containsKey(numRefreshes) ? refreshCounts.get(numRefreshes) : 0;
        }
        FreeRefreshDialog.showGoldRefreshView(dialog, numRefreshes, nextCost);
    }
}
