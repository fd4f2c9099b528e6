/*
 * Modal dialog that shows an epic boss's special loot. The constructor starts a LootLoadTask with
 * this dialog, the database agent and the boss, but only when the boss has a positive loot group
 * id; it then wires the close button. fillLootCells fills at most three fixed card cells from a
 * list of items. It hides the whole parent view when the list is empty and hides any cell that has
 * no item.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Epic boss special loot dialog
 */
public class EpicBossLootDialog extends CenteredDialog {

    public EpicBossLootDialog(Context context, EpicBoss boss) {
        super(R.layout.epic_boss_loot_dialog, R.style.Theme_Translucent, context, DialogFlag.MODAL);

        // load actual loot
        if (boss.mLootGroupId > 0) {
            // Bosses with a loot group id of 0 or less load nothing, so the loot area keeps
            // whatever the layout shows.
            LootLoadTask task = new LootLoadTask(this, RPGPlusApplication.getDatabaseAgent(), boss);
            task.execute(getContext());
        }

        // general dialog - scan for button
        CommonUtils.setDialogClickListener(this, findViewById(R.id.close_button));
    }

    /**
     * A null or empty list hides parentView and returns early. Otherwise cell i shows item i, and
     * items past index 2 are ignored. For example, two items fill cells 1 and 2 and hide cell 3.
     */
    public final void fillLootCells(View parentView, List<Item> lootItems) {
        if (lootItems == null || lootItems.size() == 0) {
            parentView.setVisibility(View.GONE);
            return;
        }

        // cells
        View[] holders = new View[3];
        holders[0] = parentView.findViewById(R.id.loot_item_cell_1);
        holders[1] = parentView.findViewById(R.id.loot_item_cell_2);
        holders[2] = parentView.findViewById(R.id.loot_item_cell_3);

        int size = lootItems.size();
        // Each cell is handled on its own, so walking from the last cell to the first gives the
        // same result as walking forward.
        for (int i = holders.length - 1; i >= 0; i--) {
            if (size > i) {
                Item item = lootItems.get(i);
                if (item != null) {
                    CardSubject card = new CardSubject(item);
                    View holder = holders[i];

                    // Each cell gets a new chain of three populators (default card, attack/defense
                    // arrows, cash), which CardPopulatorList applies to the same CardSubject.
                    List cardPopulators = new ArrayList<>();
                    cardPopulators.add(DefaultCardPopulatorFactory.createPopulator(holder));
                    cardPopulators.add(new AttackDefenseArrowPopulator(holder));
                    cardPopulators.add(new CashCardPopulator(holder));
                    CardPopulatorList<CardSubject> cardItemPopulator =
                            new CardPopulatorList<>(holder, cardPopulators);
                    cardItemPopulator.populate(card);
                } else {
                    // no empty cell!
                    holders[i].setVisibility(View.GONE);
                }
            } else {
                holders[i].setVisibility(View.GONE);
            }
        }
    }
}
