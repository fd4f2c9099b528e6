/*
 * Loads an epic boss's loot for its dialog as a database agent task. doInBackground queries the
 * boss's loot group by the Common, Uncommon and Rare tags. It turns each loot row into its item
 * through the adapter and keeps one list per tier. onPostExecute then fills the dialog's rare,
 * uncommon and common rows from those lists, so it needs doInBackground to have run first, or the
 * lists are still null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Loot;

/**
 * Loot load task
 *
 */
public class LootLoadTask extends DatabaseAgent.DatabaseTask {
    public final EpicBossLootDialog dialog;
    public final EpicBoss boss;
    public List<Item> rareItems;
    public List<Item> uncommonItems;
    public List<Item> commonItems;

    public LootLoadTask(EpicBossLootDialog parent, DatabaseAgent agent, EpicBoss data) {
        // agent.super() is Java's qualified superclass constructor call: DatabaseTask is an inner
        // class, so each task is bound to the agent passed in.
        agent.super();
        dialog = parent;
        boss = data;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        List<Loot> commons = RPGPlusApplication.database.getLootsByLootGroupIdAndTag(adapter, boss.mLootGroupId, "Common");
        List<Loot> uncommons = RPGPlusApplication.database.getLootsByLootGroupIdAndTag(adapter, boss.mLootGroupId, "Uncommon");
        List<Loot> rares = RPGPlusApplication.database.getLootsByLootGroupIdAndTag(adapter, boss.mLootGroupId, "Rare");

        commonItems = new ArrayList<Item>();
        for (Loot loot : commons) {
            commonItems.add(RPGPlusApplication.database.getItem(adapter, loot.mLootId));
        }

        uncommonItems = new ArrayList<Item>();
        for (Loot loot : uncommons) {
            uncommonItems.add(RPGPlusApplication.database.getItem(adapter, loot.mLootId));
        }

        rareItems = new ArrayList<Item>();
        for (Loot loot : rares) {
            rareItems.add(RPGPlusApplication.database.getItem(adapter, loot.mLootId));
        }
    }

    @Override
    public void onPostExecute() {
        dialog.fillLootCells(dialog.findViewById(R.id.rare_row_layout), rareItems);
        dialog.fillLootCells(dialog.findViewById(R.id.uncommon_row_layout), uncommonItems);
        dialog.fillLootCells(dialog.findViewById(R.id.common_row_layout), commonItems);
    }
}
