// Stand-in for Google Play Billing Library 2.x (com.android.billingclient.api), which no registry serves.
// This host has no Play Store: the connection comes up, but no product is offered and no purchase flow
// can take payment (BILLING_UNAVAILABLE). Only a test sets purchases, with setPurchasesForTest: the store then
// offers their products, a purchase flow for one of them ends with that purchase, which is owned until it is
// consumed; nothing else sets them. Listeners are called on the main thread, as the real client does.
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

    /** Purchases a test set (setPurchasesForTest), each until it is consumed. */
    private static final List<Purchase> purchases = new ArrayList<Purchase>();
    /** Those of them whose purchase flow has ended: owned until consumed. */
    private static final List<Purchase> owned = new ArrayList<Purchase>();

    /** Sets the purchases a purchase flow can end with; for tests only. */
    public static void setPurchasesForTest(List<Purchase> set) {
        synchronized (purchases) {
            purchases.clear();
            owned.clear();
            if (set != null) {
                purchases.addAll(set);
            }
        }
    }

    /** The test's purchase of this product, or null. */
    private static Purchase purchaseOf(String sku) {
        synchronized (purchases) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(sku)) {
                    return purchase;
                }
            }
        }
        return null;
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

    /** Only the products of a test's purchases are offered; else the answer is an empty list. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult result = ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        final List<SkuDetails> offered = new ArrayList<SkuDetails>();
        for (String sku : ready ? params.getSkusList() : new ArrayList<String>()) {
            if (purchaseOf(sku) != null) {
                try {
                    offered.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"inapp\"}"));
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result, offered);
            }
        });
    }

    /** The owned purchases: those a flow ended with and nobody consumed yet. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (purchases) {
            return new Purchase.PurchasesResult(new BillingResult(ready ? BillingResponseCode.OK
                    : BillingResponseCode.SERVICE_DISCONNECTED, ""), new ArrayList<Purchase>(owned));
        }
    }

    /**
     * No store can take payment here: the flow fails and the purchases listener hears so, with no purchase. Only
     * the flow for a product a test set a purchase of ends with that purchase, which is then owned.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase = ready ? purchaseOf(params.getSku()) : null;
        final BillingResult result = purchase != null ? new BillingResult(BillingResponseCode.OK, "")
                : ready ? new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE,
                "Billing is not available on this device") : new BillingResult(
                BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        if (purchase != null) {
            synchronized (purchases) {
                owned.add(purchase);
            }
        }
        if (purchasesUpdatedListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    purchasesUpdatedListener.onPurchasesUpdated(result,
                            purchase != null ? Collections.singletonList(purchase) : null);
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
                for (Iterator<Purchase> it = owned.iterator(); it.hasNext();) {
                    Purchase purchase = it.next();
                    if (token.equals(purchase.getPurchaseToken())) {
                        it.remove();
                        purchases.remove(purchase);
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
