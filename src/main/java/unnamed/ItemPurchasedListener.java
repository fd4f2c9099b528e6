/*
 * Updates the "owned" quantity label in a buy view after a purchase. The no-argument form reads
 * the player's current count of the item, formats it and passes it to the string form. The string
 * form makes the label visible and fills it in.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.store.ItemPurchased;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Utility class to ease the process of updating the quantity owned of an item in the buy view.
 */
public class ItemPurchasedListener implements ItemPurchased {

    public final TextView quantityView;
    public final Item item;

    public ItemPurchasedListener(final View parentView, final Item item) {
        // Without a parent view the label stays null, and both callbacks then leave the UI
        // untouched.
        if (parentView != null) {
            quantityView = (TextView)parentView.findViewById(R.id.quantity_textview);
        } else {
            quantityView = null;
        }
        this.item = item;
    }

    @Override
    public void itemPurchased() {
        if (item != null) {
            final int owned = GameDataManager.INSTANCE.playerState.getItemQuantity(this.item.mId);
            final String ownedStr = NumberFormatter.formatQuantity(owned);
            itemPurchased(ownedStr);
        }
    }

    @Override
    public void itemPurchased(final String quantity) {
        // Needs both the label and the item; the quantity is inserted into the owned_x format
        // string.
        if (quantityView != null && item != null) {
            quantityView.setVisibility(View.VISIBLE);
            quantityView.setText(quantityView.getResources().getString(R.string.owned_x, quantity));
        }
    }
}
