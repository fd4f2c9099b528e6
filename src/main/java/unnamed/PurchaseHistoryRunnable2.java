/*
 * Runnable that reports a purchase-history query as failed. It hands the shared failed billing
 * result and a null purchase list to the listener.
 */
package unnamed;

import com.android.billingclient.api.PurchaseHistoryResponseListener;

public final class PurchaseHistoryRunnable2 implements Runnable {
    public final PurchaseHistoryResponseListener listener;

    public PurchaseHistoryRunnable2(BillingCallbackContext context, PurchaseHistoryResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onPurchaseHistoryResponse(BillingResults.failedResult, null);
    }
}
