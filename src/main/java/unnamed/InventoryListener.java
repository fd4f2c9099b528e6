package unnamed;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.google.GooglePurchaser;
import jp.talveren.inappbilling.util.IabHelper;

/**
 * Receives the store inventory queried after billing setup. Every purchase the store still holds
 * is recorded as waiting for redemption and then redeemed on the game server; a failed query is
 * reported to the inventory error listener.
 */
public class InventoryListener implements IabHelper.QueryInventoryFinishedListener {

    public final GooglePurchaser purchaser;

    public InventoryListener(GooglePurchaser purchaser) {
        this.purchaser = purchaser;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, MapHolder inventory) {
        GooglePurchaser.logInventoryMessage(purchaser, "Query inventory finished: " + result);
        if (GooglePurchaser.isDisposePendingFor(purchaser)) {
            return;
        }
        if (!result.isSuccess()) {
            Purchaser.OnErrorListener errorListener = GooglePurchaser.getInventoryErrorListener(purchaser);
            if (errorListener != null) {
                errorListener.onError(result.message);
            }
            return;
        }
        if (purchaser.redeemPreferences != null && inventory != null) {
            for (PurchaseInfo purchase : inventory.entries.values()) {
                GooglePurchaser.logInventoryMessage(purchaser, "Owned purchase to redeem: " + purchase.sku);
                purchaser.redeemPreferences.redeem(purchase);
            }
        }
        purchaser.redeemPurchases();
    }
}
