/*
 * Confirmation pop-up that keeps every argument of a commerce purchase. Only when the user
 * confirms does it pass them, with the owning PurchaseClickListener, to
 * PurchaseClickListener.startPurchase; until then no purchase is started from here.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.rpgplus.game.controller.popup.PurchaseConfirmationPopUp;

/**
 * A confirmation pop up that completes the commerce product purchase once confirmed
 */
public class CommercePurchaseConfirmPopUp extends PurchaseConfirmationPopUp {
    public final PurchaseClickListener owner;
    public final int amount;
    public final CommerceProduct product;
    public final AllianceArmyModel callback;
    public final Activity activity;

    public CommercePurchaseConfirmPopUp(PurchaseClickListener owner, Context context, String title, String body, int amount, CommerceProduct product, AllianceArmyModel callback, Activity activity) {
        super(context, title, body);

        this.owner = owner;
        this.amount = amount;
        this.product = product;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The amount, product, callback and activity reach startPurchase exactly as they were
        // given to the constructor.
        PurchaseClickListener.startPurchase(owner, amount, product, callback, activity);
    }
}
