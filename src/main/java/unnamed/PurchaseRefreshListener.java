/*
 * After any purchase, with or without an item identifier, tells the card listener's adapter that
 * its data changed so the inventory cards redraw; both callbacks do the same.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.store.ItemPurchased;

/**
 * Refreshes the adapter of the card listener after an item is purchased
 *
 */
public class PurchaseRefreshListener implements ItemPurchased {
    public final UnitInventoryFragment.CardClickListener adapter;

    public PurchaseRefreshListener(UnitInventoryFragment.CardClickListener cardListener) {
        adapter = cardListener;
    }

    @Override
    public void itemPurchased(String nuf) {
        // The adapter may not exist yet, in which case there is nothing to refresh.
        if (UnitInventoryFragment.CardClickListener.getAdapter(adapter) != null) {
            UnitInventoryFragment.CardClickListener.getAdapter(adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void itemPurchased() {
        if (UnitInventoryFragment.CardClickListener.getAdapter(adapter) != null) {
            UnitInventoryFragment.CardClickListener.getAdapter(adapter).notifyDataSetChanged();
        }
    }
}
