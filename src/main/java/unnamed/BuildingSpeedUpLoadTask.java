/*
 * Database task that loads the speed-up entries for the alliance city building screen. The
 * background step reads all speed-up rows and fetches the matching Item rows by their item ids. It
 * pairs each item with its row as a SpeedUpEntry on the activity's list, then has the activity
 * prune completed ones. The post-execute step then builds the list view from that list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.speedup.BuildingSpeedUpActivity;
import jp.talveren.rpgplus.data.databaserow.AcSpeedupItem;
import jp.talveren.rpgplus.data.databaserow.Item;

public class BuildingSpeedUpLoadTask extends DatabaseAgent.DatabaseTask {

    public final BuildingSpeedUpActivity activity;

    public BuildingSpeedUpLoadTask(BuildingSpeedUpActivity activity, DatabaseAgent myDbAgent) {
        // This qualified super call is needed because DatabaseTask is an inner class of
        // DatabaseAgent, so each task is bound to one agent instance.
        myDbAgent.super();
        this.activity = activity;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        List<AcSpeedupItem> sItems = RPGPlusApplication.database.getAcSpeedupItem(adapter);
        int sItemsSize = sItems.size();
        List<Integer> ids = new ArrayList<Integer>(sItemsSize);

        for (int i = 0; i < sItemsSize; i++) {
            ids.add(sItems.get(i).item_id);
        }

        List<Item> items = RPGPlusApplication.database.getItems(adapter, ids);
        // Entries are paired by index, so getItems must return items in the same order and count
        // as ids.
        for (int i = 0; i < sItemsSize; i++) {
            SpeedUpEntry entry = new SpeedUpEntry(items.get(i), sItems.get(i));
            activity.items.add(entry);
        }
        activity.removeCompletedItems();
    }

    @Override
    public void onPostExecute() {
        this.activity.setupListView();
    }
}
