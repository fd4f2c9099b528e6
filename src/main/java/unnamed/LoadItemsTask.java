/*
 * Loads the Item rows for a set of item IDs and then opens the fortification upgrade dialog. The
 * map and list come from the caller and are changed in place. doInBackground puts each loaded item
 * into itemMap under its mId. onPostExecute opens FortificationUpgradeDialog with the first
 * element of listData and that map, and gives the dialog the fragment's dismiss listener.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;

public class LoadItemsTask extends DatabaseAgent.DatabaseTask {

        public List<Item> items;
        public final FactionFortificationFragment fragment;
        public final Set itemIds;
        public final Map itemMap;
        public final List listData;

        public LoadItemsTask(FactionFortificationFragment fragment, final DatabaseAgent appDb, Set itemIds, Map items, List upgrades) {
            appDb.super();
            this.fragment = fragment;
            this.itemIds = itemIds;
            itemMap = items;
            listData = upgrades;
        }

        @Override
        public void doInBackground(DatabaseAdapter db) {
            // get all items needed to support fortification upgrades
            items = RPGPlusApplication.database.getItems(db, new ArrayList(itemIds));
            for (Item item : items) {
                itemMap.put(item.mId, item);
            }
        }

        @Override
        public void onPostExecute() {
            // only move ahead if the fragment is still attached
            Context context = fragment.getContext();
            // getContext returns null once the fragment is detached, and in that case no dialog is
            // shown.
            if (context != null) {

                // listData must have at least one element, or get(0) throws.
                FortificationUpgradeDialog dialog = new FortificationUpgradeDialog(context, (List) listData.get(0), itemMap);
                dialog.setOnDismissListener(FactionFortificationFragment.getDismissListener(fragment));

                dialog.show();
            }

        }
    }
