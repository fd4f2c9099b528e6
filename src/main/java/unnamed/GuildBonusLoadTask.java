/*
 * Fetches, in a database task, the item behind each guild bonus in the adapter's bonus trees, then
 * hands the results to the adapter. doInBackground fills loadedItemLists and onPostExecute reads
 * it, so that field links the two steps.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;

/**
 * Loads the item of every guild bonus in each bonus tree and refreshes the adapter afterwards.
 */
public class GuildBonusLoadTask extends DatabaseAgent.DatabaseTask {

    public final GuildBonusAdapter bonusAdapter;

    private List loadedItemLists;

    public GuildBonusLoadTask(GuildBonusAdapter anAdapter, DatabaseAgent anAgent) {
        // The qualified superclass call binds this inner DatabaseTask to the given agent.
        anAgent.super();
        bonusAdapter = anAdapter;
    }

    @Override
    public void doInBackground(DatabaseAdapter anAdapter) {
        List itemLists = new ArrayList(GuildBonusAdapter.getBonusTrees(bonusAdapter).size());
        // Keeps the adapter's nesting and order: list i holds the items for tree group i, one item
        // per bonus.
        for (List<GuildBonusTree> trees : GuildBonusAdapter.getBonusTrees(bonusAdapter)) {
            List items = new ArrayList(trees.size());
            for (GuildBonusTree bonus : trees) {
                items.add(RPGPlusApplication.database.getItem(anAdapter, bonus.mItemId));
            }
            itemLists.add(items);
        }
        loadedItemLists = itemLists;
    }

    @Override
    public void onPostExecute() {
        GuildBonusAdapter.setItemLists(bonusAdapter, loadedItemLists);
        bonusAdapter.notifyDataSetChanged();
    }
}
