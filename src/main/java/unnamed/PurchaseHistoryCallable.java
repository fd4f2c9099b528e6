/*
 * Callable that fetches the purchase history for one product type from the repository. It posts a
 * PurchaseHistoryRunnable that holds this callable, and through it the listener, together with the
 * fetched result. call itself always returns null.
 */
package unnamed;

import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.concurrent.Callable;

/**
 * Query purchase history.
 */
public final class PurchaseHistoryCallable implements Callable {
    public final BillingCallbackContext repository;
    public final String productType;
    public final PurchaseHistoryResponseListener listener;

    public PurchaseHistoryCallable(BillingCallbackContext repository, String productType, PurchaseHistoryResponseListener listener) {
        this.repository = repository;
        this.productType = productType;
        this.listener = listener;
    }

    @Override
    public final Object call() {
        BillingCallbackContext.Holder result = repository.fetchHistory(productType);
        repository.post(new PurchaseHistoryRunnable(this, result));
        return null;
    }
}
