/*
 * Loads a boss's rare loot on the database agent and then fills up to three loot cells.
 * doInBackground finds the loots tagged "Rare" in the boss's loot group and resolves each one to
 * an Item. onPostExecute reads that list, treating null as empty. Each cell with a matching
 * non-null item gets the default, attack/defense arrow and cash populators, and every other cell
 * is hidden.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Loot;

public class EpicBossLootTask extends DatabaseAgent.DatabaseTask
{
    /**
     * Null until doInBackground has assigned it.
     */
    public List<Item> rareItems;
    public final EpicBoss boss;
    public final View lootView;

    public EpicBossLootTask(EpicBossInfoPopup popup, DatabaseAgent agent, EpicBoss boss, View lootView)
    {
        // Qualified superclass constructor call, needed because DatabaseTask is an inner class of
        // DatabaseAgent; it binds this task to the given agent.
        agent.super();
        this.boss = boss;
        this.lootView = lootView;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter)
    {
        List<Loot> lootList = RPGPlusApplication.database.getLootsByLootGroupIdAndTag(adapter, this.boss.mLootGroupId,
                "Rare");
        rareItems = new ArrayList<Item>();
        for (Loot loot : lootList)
        {
            // A null result is still added, so list index i keeps matching cell i.
            rareItems.add(RPGPlusApplication.database.getItem(adapter, loot.mLootId));
        }
    }

    @Override
    public void onPostExecute()
    {
        //order matters here. passing into array here because it becomes confusing with array index out of bounds otherwise.
        View[] allCells = {this.lootView.findViewById(R.id.loot_item_cell_1), this.lootView.findViewById(R.id.loot_item_cell_2), this.lootView.findViewById(R.id.loot_item_cell_3)};
        // For example, with two rare items the loop hides cell 2 and populates cells 1 and 0. Any
        // items beyond the third are ignored.
        int rareLootSize = this.rareItems == null ? 0 : this.rareItems.size();
        for (int i = allCells.length - 1 ; i >= 0 ; --i)
        {
            if (rareLootSize > i)
            {
                Item item = this.rareItems.get(i);
                if (item != null)
                {
                    CardSubject subject = new CardSubject(item);
                    // only the default, attack/defense arrow and cash populators are shown.
                    List populators = new ArrayList();
                    populators.add(DefaultCardPopulatorFactory.createPopulator(allCells[i]));
                    populators.add(new AttackDefenseArrowPopulator(allCells[i]));
                    populators.add(new CashCardPopulator(allCells[i]));
                    new CardPopulatorList<CardSubject>(allCells[i], populators).populate(subject);
                }
                else
                {
                    allCells[i].setVisibility(View.GONE);
                }
            }
            else
            {
                allCells[i].setVisibility(View.GONE);
            }
        }
    }
}
