/*
 * Shows a purchased item's new quantity on a store row, prefixed with "x", and shows nothing when
 * there is no view, no quantity view, no entry or no item on the entry.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;

public class StoreItemPurchased implements ItemPurchased {

    private final TextView quantityView;
    private final CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
    private final ItemAdapter.EquipmentItem equipmentItem;

    public StoreItemPurchased(View view, ItemAdapter.EquipmentItem equipmentItem) {
        if (view != null) {
            // Looks for the inventory quantity view first and uses the plain quantity view only
            // when that one is missing.
            TextView big = (TextView) view.findViewById(R.id.inventory_quantity);
            if (big == null) {
                big = (TextView) view.findViewById(R.id.quantity);
            }
            this.quantityView = big;
        } else {
            this.quantityView = null;
        }
        this.equipmentItem = equipmentItem;
    }

    /** Without the new quantity there is nothing to show. */
    @Override
    public void itemPurchased() {
    }

    @Override
    public void itemPurchased(String quantity) {

        // A null view, a row without either quantity view, or an entry without an item leaves the
        // display unchanged.
        if (quantityView == null || (equipmentItem == null || equipmentItem.item == null)) {
            return;
        }

        quantityView.setVisibility(View.VISIBLE);
        quantityView.setText("x" + quantity);
    }

}
