/*
 * Purchase callback that refreshes the special store list after an item is bought. Both overloads
 * do the same, and the message is ignored.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.store.StoreSpecialActivity;

public class StoreItemPurchaseListener extends ItemPurchasedListener {

    public final StoreSpecialActivity storeActivity;

    public StoreItemPurchaseListener(StoreSpecialActivity storeActivity, View purchaseButton, Item item) {
        super(purchaseButton, item);
        this.storeActivity = storeActivity;
    }

    @Override
    public void itemPurchased() {
        // Redraws the list so the purchased item's new state shows.
        StoreSpecialActivity.getAdapter(this.storeActivity).notifyDataSetChanged();
    }

    @Override
    public void itemPurchased(String message) {
        StoreSpecialActivity.getAdapter(this.storeActivity).notifyDataSetChanged();
    }

}
