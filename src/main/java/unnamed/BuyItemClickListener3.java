/*
 * Handles the buy button of a StoreUnitDialog by choosing one purchase path from the dialog's
 * snapshot: a mystery crate when isSelected, a scratcher reward when isKothOwned, otherwise a
 * normal item purchase. The normal path checks purchasability when the dialog's flag is set and
 * compares available funds with the cost. It then either shows a confirmation dialog or calls
 * owner.purchase() directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import jp.talveren.rpgplus.common.dialog.NonStackableBuyConfirmationDialog;
import jp.talveren.rpgplus.data.databaserow.Item;

public class BuyItemClickListener3 implements View.OnClickListener {

    public final StoreUnitDialog owner;

    public BuyItemClickListener3(StoreUnitDialog outer) {
        this.owner = outer;
    }

    @Override
    public void onClick(View view) {
        final Context context = owner.getContext();

        // The crate and scratcher paths show a wait dialog and return before any cost check.
        if (owner.snapshot.isSelected) {
            WaitDialog.show(context);
            MysteryCratePurchase mysteryCratePurchase = new MysteryCratePurchase(context, owner.snapshot.extraInfo.mysteryGroup);
            mysteryCratePurchase.purchaseCrate();
            return;
        } else if (owner.snapshot.isKothOwned) {
            WaitDialog.show(context);
            StoreUnitDialog.buyScratcherReward(owner);
            return;
        }


        Item item = owner.snapshot.item;
        if (owner.flag && !ItemUtils.checkPurchasable(owner.activityRef.get(), item)) {
            return;
        }

        long quantity = owner.getCost();

        long moneyNeeded = owner.getAvailableFunds();

        // Compares the funds on hand (moneyNeeded) with the cost (quantity). A cost of 500 with
        // 300 on hand opens the not-enough dialog with 300 and stops.
        if (moneyNeeded < quantity) {
            StoreUnitDialog.showNotEnoughDialog(owner, context, moneyNeeded);
            return;
        }

        ShopCardSubject shopCard = new ShopCardSubject(owner.snapshot.item);

        // The confirmation covers one unit, and BuyConfirmationCallback2 wraps this listener.
        NonStackableBuyConfirmationDialog buyConfirmationDialog = new NonStackableBuyConfirmationDialog(owner.getContext(),
                shopCard, 1, new BuyConfirmationCallback2(this));

        if (buyConfirmationDialog.needsConfirmation()) {
            buyConfirmationDialog.show();
        } else {
            owner.purchase();
        }
    }
}
