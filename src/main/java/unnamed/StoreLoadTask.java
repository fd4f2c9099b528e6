package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.common.model.json.AcStoreBuilding;

/**
 * Reads the limited store's slots from the database in the background, then hands the store
 * fragment back to the main thread to wire its refresh button and timer.
 */
public class StoreLoadTask extends DatabaseAgent.DatabaseTask {
    public final LimitedStoreFragment storeFragment;
    public final Context context;
    public List<StoreSlotTag> slots = new ArrayList<StoreSlotTag>();

    public StoreLoadTask(LimitedStoreFragment storeFragment, DatabaseAgent agent, Context context) {
        agent.super();
        this.storeFragment = storeFragment;
        this.context = context;
    }

    @Override
    public void doInBackground(DatabaseAdapter database) {
        AcStoreBuilding storeBuilding = LimitedStoreFragment.getStoreBuilding(storeFragment);
        // Without a loaded building or slot list there is nothing to read.
        if (storeBuilding != null && storeBuilding.randomStoreSlotList != null) {
            slots = storeFragment.buildStoreSlots(storeBuilding, database);
        }
    }

    @Override
    public void onPostExecute() {
        if (LimitedStoreFragment.getStoreBuilding(storeFragment) != null) {
            storeFragment.onStoreLoaded(this);
        }
    }
}
