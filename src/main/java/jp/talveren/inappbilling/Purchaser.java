/*
 * Abstract base for an in-app store purchase backend. It holds the state that every backend
 * shares: the listener list, the purchase and redeem flags, the billing-supported flag and
 * optional logging and toast hooks. Subclasses supply the connection, the purchase request and the
 * log tag. The default setup just calls start, and the other default methods report no
 * activity-result handling and no inventory.
 */
package jp.talveren.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.inappbilling.util.IabHelper;

import unnamed.PurchaseRequest;

public abstract class Purchaser {
    /**
     * May stay null; both logging helpers check it and drop the message, so logging is optional.
     */
    public Logger logger;
    /**
     * Every read and write synchronizes on this list itself; being final keeps the lock object
     * stable.
     */
    public final List<PurchaseCompleteListener> listeners;
    public OnErrorListener errorListener;
    /**
     * Set by subclasses around a purchase flow and exposed through isPurchasePending.
     */
    public boolean purchasePending;
    public boolean redeemInProgress;
    public boolean billingSupported;
    public CustomToastListener toastListener;

    public interface Logger {
        public void logDebug(final String tag, final String message);
        public void logWarn(final String tag, final String message);
    }

    public interface OnErrorListener {
        public void onError(final String message);
    }

    public interface CustomToastListener {
        public void show(final String message);
    }

    public interface PurchaseCompleteListener {
        public void purchaseComplete(final String productID);
        public void redeemComplete(final String productID);
    }

    // public constructor
    public Purchaser(final OnErrorListener errorListener) {
        billingSupported = false;
        purchasePending = false;
        redeemInProgress = false;
        listeners = new ArrayList<PurchaseCompleteListener>();
        this.errorListener = errorListener;
    }

    /**
     * The contains check makes a second registration of an equal listener a no-op, so it is
     * notified only once.
     */
    public void addPurchaseCompleteListener(final PurchaseCompleteListener listener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }
    }

    public void removePurchaseCompleteListener(final PurchaseCompleteListener listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns a copy made under the lock, so callers can iterate it while other threads add or
     * remove listeners.
     */
    public List<PurchaseCompleteListener> getPurchaseCompleteListeners() {
        synchronized(listeners) {
            return new ArrayList<PurchaseCompleteListener>(listeners);
        }
    }

    public void setBillingSupported(final boolean billingSupported) {
        this.billingSupported = billingSupported;
    }

    public boolean isBillingSupported() {
        return billingSupported;
    }

    public boolean isPurchasePending() {
        return purchasePending;
    }

    /**
     * The tag comes from the subclass on every call, so each backend's messages carry its own tag.
     */
    public void logWarning(final String message) {
        final String logTag = getLogTag();
        if (logger != null) logger.logWarn(logTag, message);
    }

    public void logDebug2(final String message) {
        final String logTag = getLogTag();
        if (logger != null) logger.logDebug(logTag, message);
    }

    public abstract void start(final Context context);
    public abstract String getLogTag();

    // public abstract methods
    public abstract String requestPurchase(final Activity activity, final PurchaseRequest request);
    public abstract boolean isConnected();
    public abstract int[] getErrorMessages();
    public abstract void cancel();

    // public virtual methods
    public void setup(Context context, String[] skuList, IabHelper.OnIabSetupFinishedListener setupListener) {
        start(context);
    }
    public void dispose() {
    }
    /**
     * False means the result was not consumed by this backend.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
    /**
     * Null means this backend has no inventory query.
     */
    public Map<String, SkuDetails> queryInventory(ArrayList<String> skuList) { return null; }

}
