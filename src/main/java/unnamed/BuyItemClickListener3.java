package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import jp.talveren.rpgplus.common.dialog.NonStackableBuyConfirmationDialog;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Buy button handler for a StoreUnitDialog item.
 */
public class BuyItemClickListener3 implements View.OnClickListener {

    public final StoreUnitDialog owner;

    public BuyItemClickListener3(StoreUnitDialog outer) {
        this.owner = outer;
    }

    @Override
    public void onClick(View view) {
        final Context context = owner.getContext();

        // Mystery crates and bundles show a wait dialog and return. They skip the purchasable
        // check and the confirmation dialog.
        if (StoreUnitDialog.getStoreItem(owner).isMysteryCrate) {
            WaitDialog.show(context);
            MysteryCratePurchase mysteryCratePurchase = new MysteryCratePurchase(context, StoreUnitDialog.getStoreItem(owner).crate.id);
            mysteryCratePurchase.purchaseCrate();
            return;
        } else if (StoreUnitDialog.getStoreItem(owner).isBundle) {
            WaitDialog.show(context);
            StoreUnitDialog.buyBundle(owner);
            return;
        }


        Item item = StoreUnitDialog.getStoreItem(owner).item;
        // The purchasable check runs only when the store dialog asks for it. A failed check
        // returns without buying.
        if (StoreUnitDialog.shouldCheckPurchasable(owner) && !ItemUtils.checkPurchasable((Activity) StoreUnitDialog.getActivityRef(owner).get(), item)) {
            return;
        }

        long quantity = StoreUnitDialog.getQuantity(owner);

        long moneyNeeded = StoreUnitDialog.getMoneyNeeded(owner);

        if (moneyNeeded < quantity) {
            StoreUnitDialog.showNeedMoreMoney(owner, context, moneyNeeded);
        }

        ShopCardSubject shopCard = new ShopCardSubject(StoreUnitDialog.getStoreItem(owner).item);

        // The confirmation is built for a quantity of 1. Its callback receives this listener.
        NonStackableBuyConfirmationDialog<ShopCardSubject> buyConfirmationDialog = new NonStackableBuyConfirmationDialog<>(owner.getContext(),
                shopCard, 1, new BuyConfirmationCallback2(this));

        // When no confirmation is needed, the item is bought directly.
        if (buyConfirmationDialog.needsConfirmation()) {
            buyConfirmationDialog.show();
        } else {
            StoreUnitDialog.buyItem(owner);
        }
    }
}
