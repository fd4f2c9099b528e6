// Stand-in for Google Play Billing Library 2.x (com.android.billingclient.api), which no registry serves.
// This host has no Play Store: the connection comes up, but no product is offered and no purchase flow
// can take payment (BILLING_UNAVAILABLE). The owned purchases are empty unless a test sets them with
// setPurchasesForTest; nothing else sets them. Listeners are called on the main thread, as the real client does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BillingClient {

    /** Response codes of BillingResult. */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /** Product types. */
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** Owned purchases; only a test sets them (setPurchasesForTest). */
    private static final List<Purchase> purchases = new ArrayList<Purchase>();

    /** Sets the purchases the client reports as owned; for tests only. */
    public static void setPurchasesForTest(List<Purchase> owned) {
        synchronized (purchases) {
            purchases.clear();
            if (owned != null) {
                purchases.addAll(owned);
            }
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    /** No product is offered here, so the answer is an empty list. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult result = ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result, new ArrayList<SkuDetails>());
            }
        });
    }

    /** No store can take payment here: the flow fails and the purchases listener hears so, with no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result = ready ? new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE,
                "Billing is not available on this device") : new BillingResult(
                BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        if (purchasesUpdatedListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    purchasesUpdatedListener.onPurchasesUpdated(result, null);
                }
            });
        }
        return result;
    }

    /** Consumes an owned purchase, which is then no longer reported; an unknown token is ITEM_NOT_OWNED. */
    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        int code = ready ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready && token != null) {
            synchronized (purchases) {
                for (Iterator<Purchase> it = purchases.iterator(); it.hasNext();) {
                    if (token.equals(it.next().getPurchaseToken())) {
                        it.remove();
                        code = BillingResponseCode.OK;
                        break;
                    }
                }
            }
        }
        final BillingResult result = new BillingResult(code, "");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, token);
            }
        });
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
