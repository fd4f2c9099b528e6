/*
 * After a purchase, with or without a message, refreshes the store equipment activity's list by
 * telling its adapter the data changed. The message itself is not shown here.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.store.StoreEquipmentActivity;

public class StoreEquipmentPurchaseListener extends ItemPurchasedListener {

    public final StoreEquipmentActivity activity;

    public StoreEquipmentPurchaseListener(StoreEquipmentActivity activity, View view, Item item) {
        super(view, item);
        this.activity = activity;
    }

    @Override
    public void itemPurchased() {
        StoreEquipmentActivity.getAdapter(activity).notifyDataSetChanged();
    }

    @Override
    public void itemPurchased(String message) {
        StoreEquipmentActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
