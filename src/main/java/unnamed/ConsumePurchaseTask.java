/*
 * Packages one consume request as a Callable so it can run on an executor: call() asks the billing
 * helper to consume the purchase and passes along the listener that receives the outcome.
 */
package unnamed;

import com.android.billingclient.api.ConsumeResponseListener;

import java.util.concurrent.Callable;

public final class ConsumePurchaseTask implements Callable {
    public final BillingCallbackContext billingHelper;
    public final StringHolder purchase;
    public final ConsumeResponseListener consumeListener;

    public ConsumePurchaseTask(final BillingCallbackContext billingHelper, final StringHolder purchase, final ConsumeResponseListener consumeListener) {
        this.billingHelper = billingHelper;
        this.purchase = purchase;
        this.consumeListener = consumeListener;
    }

    public final Object call() {
        billingHelper.consume(this.purchase, this.consumeListener);
        // Always null; the outcome is delivered to consumeListener instead.
        return null;
    }
}
