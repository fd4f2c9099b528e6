/*
 * Receives the billing helper's setup result and records on the purchaser whether billing is
 * supported. It starts an asynchronous inventory query with the purchaser's inventory listener
 * only when setup succeeded, the helper still exists and no dispose is pending.
 */
package unnamed;

import jp.talveren.inappbilling.google.GooglePurchaser;
import jp.talveren.inappbilling.util.IabHelper;

public class PurchaseSetupListener implements IabHelper.OnIabSetupFinishedListener {
    public final GooglePurchaser purchaser;

    public PurchaseSetupListener(GooglePurchaser purchaser) {
        this.purchaser = purchaser;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        GooglePurchaser.logInventoryMessage(purchaser, "Setup finished.");
        boolean success = result.isSuccess();
        purchaser.setBillingSupported(success);
        if (success && GooglePurchaser.getIabHelper(purchaser) != null && !GooglePurchaser.isDisposePendingFor(purchaser)) {
            GooglePurchaser.logBillingMessage(purchaser, "Querying inventory.");
            GooglePurchaser.getIabHelper(purchaser).queryInventoryAsync(GooglePurchaser.getInventoryListener(purchaser));
        }

    }

}
