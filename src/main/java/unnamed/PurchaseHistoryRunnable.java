/*
 * Delivers a stored purchase-history result to the listener held by its holder, passing the
 * billing result and records on unchanged. The listener runs on whatever thread executes this
 * runnable.
 */
package unnamed;

import com.android.billingclient.api.PurchaseHistoryResponseListener;

public final class PurchaseHistoryRunnable implements Runnable {
    public final PurchaseHistoryCallable holder;
    public final BillingCallbackContext.HistoryResult response;

    public PurchaseHistoryRunnable(PurchaseHistoryCallable holder, BillingCallbackContext.HistoryResult response) {
        this.holder = holder;
        this.response = response;
    }

    @Override
    public final void run() {
        PurchaseHistoryResponseListener listener = this.holder.listener;
        BillingCallbackContext.HistoryResult response = this.response;
        listener.onPurchaseHistoryResponse(response.result, response.records);
    }
}
