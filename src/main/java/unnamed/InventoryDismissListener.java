/*
 * When the dialog is dismissed, compares the item's current guild inventory quantity with the
 * quantity recorded at construction. It refreshes the fragment's list adapter only if the quantity
 * has grown.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Map;

import jp.talveren.rpgplus.data.GuildInventory;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Refreshes the list when the guild inventory quantity of an item has grown.
 */
public class InventoryDismissListener implements DialogInterface.OnDismissListener {
    public final Map inventory;
    public final Item item;
    public final long initialQuantity;
    public final FactionDonateBonusesFragment adapter;

    public InventoryDismissListener(FactionDonateBonusesFragment factionDonateBonusesFragment, Map inventory, Item item, long quantity) {
        adapter = factionDonateBonusesFragment;
        this.inventory = inventory;
        this.item = item;
        initialQuantity = quantity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

        // A null map or a missing item counts as quantity 0. For example, initial 2 and current 5
        // triggers a refresh, while 5 and 5 does not.
        long qty = 0;
        if (inventory != null && inventory.containsKey(Integer.valueOf(item.mId))) {
            qty = ((GuildInventory) inventory.get(Integer.valueOf(item.mId))).mQuantity;
        }
        //If the item has actually been donated, refresh the list
        if (initialQuantity < qty) {
            FactionDonateBonusesFragment.getAdapter(adapter).notifyDataSetChanged();
        }
    }
}
