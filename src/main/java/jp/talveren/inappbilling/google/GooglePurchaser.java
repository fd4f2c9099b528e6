/*
 * Google Play purchase backend. setup stores the SKU list and an outside setup listener, then
 * start builds the redeem store and an IabHelper and starts the billing client connection, which
 * reports back asynchronously. requestPurchase builds a JSON payload with the device id, item
 * name, amount and a random nonce, then launches the purchase flow; launch failures are shown as a
 * toast and passed to the error listener. Purchases waiting in RedeemPreferences are handed to the
 * adapter for server redemption, and onRedeemSuccess removes each one. dispose defers helper
 * teardown while a purchase is pending, and static accessors let other objects read or set this
 * purchaser's state.
 */
package jp.talveren.inappbilling.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.R;
import jp.talveren.inappbilling.util.IabHelper;

import org.json.JSONException;

import unnamed.BillingClientSetupListener;
import unnamed.CommonUtils;
import unnamed.ConsumeListener;
import unnamed.InventoryListener;
import unnamed.PurchaseFinishedListener;
import unnamed.PurchaseInfo;
import unnamed.PurchaseRequest;
import unnamed.PurchaseSetupListener;
import unnamed.RedeemPreferences;

public class GooglePurchaser extends Purchaser {

    /**
     * getErrorMessages returns this same array instance, so callers must not modify it.
     */
    public static final int[] ERROR_MESSAGES = new int[]{R.string.google_market_no_billing_title, R.string.google_market_no_billing_body};
    /**
     * Request code passed to launchPurchaseFlow; handleActivityResult forwards any code to the
     * helper, which does the matching.
     */
    public static final int PURCHASE_REQUEST_CODE = 10001;
    /**
     * Shared by all instances; supplies one nonce per purchase payload.
     */
    public static final SecureRandom random = new SecureRandom();
    public static final String LOG_TAG = GooglePurchaser.class.getSimpleName();

    /**
     * Handed to the IabHelper constructor in start.
     */
    public final String publicKey;
    public Context context;
    public GooglePurchaserAdapter adapter;
    public IabHelper iabHelper;
    public final IabHelper.OnConsumeFinishedListener consumeFinishedListener;
    public final IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;
    public final IabHelper.QueryInventoryFinishedListener inventoryListener;
    /**
     * setup must set this before start, because start passes it to the IabHelper constructor;
     * calling start directly uses whatever value is already here, possibly null.
     */
    public String[] skus;
    public final IabHelper.OnIabSetupFinishedListener setupListener;
    /**
     * Volatile so a write made on one thread is seen by isDisposePending on another without taking
     * the object lock.
     */
    public volatile boolean disposePending;
    public IabHelper.OnIabSetupFinishedListener externalSetupListener;
    public RedeemPreferences redeemPreferences;

    /**
     * Supplied by the app: the commerce SKUs, a device id for the payload, a shared-preferences
     * editor and the server-side redemption call.
     */
    public static interface GooglePurchaserAdapter {
        public List<String> getCommerceProductSkus();
        public void performPurchaseRedemption(final String productSku, final String orderId, final String packageName, final String signature, final List<Purchaser.PurchaseCompleteListener> listeners);
        public String getUuidString();
        public SharedPreferences.Editor getSharedPreferencesEditor();
    }

    /**
     * Each callback object is built with this instance. The helper stays null until start, so
     * isConnected is false until then.
     */
    public GooglePurchaser(final Purchaser.OnErrorListener errorListener, final GooglePurchaserAdapter adapter, final String publicKey) {
        super(errorListener);
        consumeFinishedListener = new ConsumeListener(this);
        this.purchaseFinishedListener = new PurchaseFinishedListener(this);
        iabHelper = null;
        inventoryListener = new InventoryListener(this);
        setupListener = new PurchaseSetupListener(this);
        externalSetupListener = null;
        disposePending = false;
        this.adapter = adapter;
        this.publicKey = publicKey;
        new Handler();
    }

    @Override
    public synchronized void start(final Context context) {
        this.context = context;
        redeemPreferences = new RedeemPreferences(context);
        iabHelper = new IabHelper(context, publicKey, skus);
        iabHelper.checkNotDisposed();
        iabHelper.debugLog = false;
        iabHelper.checkNotDisposed();
        if (iabHelper.setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        // reads the debug tag only; nothing is logged
        if (iabHelper.debugLog) {
            String tag = iabHelper.debugTag;
        }
        BillingClient billingClient = iabHelper.billingClient;
        if (billingClient != null) {
            billingClient.startConnection(new BillingClientSetupListener(iabHelper, setupListener));
        }
    }

    /**
     * redeemInProgress is cleared even when the store is null, so the next redeemPurchases call
     * can dispatch again.
     */
    public void onRedeemSuccess(final String sku) {
        if(redeemPreferences != null) {
            logRedeemMessage(this, "onRedeemSuccess " + sku);
            redeemPreferences.removeRedeem(sku);
        } else {
            logRedeemMessage(this, "Error! NULL mRedeemListSharedPreference in onRedeemSuccess " + sku);
        }
        redeemInProgress = false;
    }

    public IabHelper getIabHelper() {
        return iabHelper;
    }

    public boolean isDisposePending() {
        return disposePending;
    }

    public void setDisposePending(boolean disposePending) {
        this.disposePending = disposePending;
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public String requestPurchase(final Activity activity, final PurchaseRequest request) {
        if(adapter != null) {
            purchasePending = true;
            logPurchaseMessage(GooglePurchaser.this, String.format("requestPurchase(%s)", new Object[]{request.sku}));
            String udid = adapter.getUuidString();
            String sku = request.sku;
            // A fresh nonce keeps payloads distinct. Example: udid u1, name Gems, amount 5, nonce
            // 42 gives {"udid":"u1","name":"Gems","amount":"5","nonce":"42"}. The %d format
            // requires request.amount to be an integral value.
            long nonce = random.nextLong();
            String payload = String.format("{\"udid\":\"%s\",\"name\":\"%s\",\"amount\":\"%d\",\"nonce\":\"%d\"}", udid, request.name, request.amount, nonce);
            try {
                // The catch covers any exception, including a null helper when start has not run.
                iabHelper.launchPurchaseFlow(activity, sku, PURCHASE_REQUEST_CODE, purchaseFinishedListener, consumeFinishedListener, payload);
            } catch (Exception e) {
                logWarning(Arrays.toString(e.getStackTrace()));
                String message = activity.getString(R.string.failed_to_launch_purchase_flow, sku);
                // Without a custom toast listener, a short platform Toast is shown on the given
                // activity.
                if (toastListener == null) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                } else {
                    toastListener.show(message);
                }
                if (errorListener != null) {
                    errorListener.onError(message);
                }
                purchasePending = false;
            }
            return sku;
        }
        return null;
    }

    /**
     * The in-progress guard is checked once, before the loop, so all pending purchases are
     * dispatched in one pass. The flag stays true until onRedeemSuccess or dispose clears it, and
     * each call receives its own snapshot of the listener list.
     */
    public void redeemPurchases() {
        if (redeemPreferences != null) {
            if (!redeemInProgress) {
                for (PurchaseInfo purchase : redeemPreferences.getPendingRedeems()) {
                    redeemInProgress = true;
                    if (adapter != null) {
                        logRedeemMessage(this, "Redeem on our servers " + purchase.orderId);
                        adapter.performPurchaseRedemption(purchase.sku, purchase.orderId, purchase.originalJson, purchase.getSignature(), getPurchaseCompleteListeners());
                    }
                }
            }
        }
    }

    @Override
    public Map<String, SkuDetails> queryInventory(ArrayList<String> moreSkuss) {
        try {
            if (iabHelper != null) {
                return iabHelper.querySkuDetails(moreSkuss);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onBillingSupported() {
        // Logs the current flag value, then dispatches any stored redemptions.
        logSetupMessage(this, CommonUtils.newStringBuilder("Billing supported:").append(billingSupported).toString());
        redeemPurchases();
    }

    @Override
    public synchronized void setup(Context context, String[] skuList, IabHelper.OnIabSetupFinishedListener setupListener) {
        // Both values are stored before start, because start reads skus to build the helper.
        externalSetupListener = setupListener;
        skus = skuList;
        start(context);
    }

    public synchronized void setIabHelper(IabHelper iabHelper) {
        this.iabHelper = iabHelper;
    }

    @Override
    public synchronized void dispose() {
        // The helper is torn down only when billing is supported. While a purchase is pending,
        // teardown is deferred by setting disposePending and keeping the helper. Context, adapter
        // and error listener are cleared in every case, so a later requestPurchase returns null.
        if(iabHelper != null && billingSupported) {
            if(purchasePending) {
                disposePending = true;
            } else {
                iabHelper.dispose();
                iabHelper = null;
            }
        }
        context = null;
        adapter = null;
        errorListener = null;
        redeemInProgress = false;
    }

    @Override
    public int[] getErrorMessages() {
        return ERROR_MESSAGES;
    }

    @Override
    public boolean isConnected() {
        // True as soon as start has created a helper, even before the asynchronous setup has
        // finished.
        return iabHelper != null;
    }

    @Override
    public synchronized boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // False when start has not run or dispose has released the helper.
        return iabHelper != null?iabHelper.handleActivityResult(requestCode, resultCode, data):false;
    }

    @Override
    public void cancel() {
        // No-op without a helper; otherwise passes the helper's stored request code with result
        // code -1 and no data to its result handler.
        if (iabHelper != null) iabHelper.handleActivityResult(iabHelper.requestCode, -1, (Intent)null);
    }

    /**
     * Each of these category log helpers forwards to logDebug2 with this class's tag; the category
     * name does not change the output.
     */
    public static void logStartMessage(GooglePurchaser purchaser, String message) {
        purchaser.logDebug2(message);
    }

    public static void logSetupMessage(GooglePurchaser purchaser, String message) {
        purchaser.logDebug2(message);
    }

    public static void logPurchaseMessage(GooglePurchaser purchaser, String message) {
        purchaser.logDebug2(message);
    }

    public static void logRedeemMessage(GooglePurchaser purchaser, String message) {
        purchaser.logDebug2(message);
    }

    public static void logConsumeMessage(GooglePurchaser purchaser, String message) {
        purchaser.logDebug2(message);
    }

    public static void logInventoryMessage(GooglePurchaser purchaser, String message) {
        purchaser.logDebug2(message);
    }

    public static void logBillingMessage(GooglePurchaser purchaser, String message) {
        purchaser.logDebug2(message);
    }

    public static void logResultMessage(GooglePurchaser purchaser, String message) {
        purchaser.logDebug2(message);
    }

    public static void logCancelMessage(GooglePurchaser purchaser, String message) {
        purchaser.logDebug2(message);
    }

    public static void logDebugMessage(GooglePurchaser purchaser, String message) {
        purchaser.logDebug2(message);
    }

    public static Context getContext(GooglePurchaser purchaser) {
        return purchaser.context;
    }

    /**
     * Each of these four setters writes purchasePending and returns the value it was given.
     */
    public static boolean setPurchasePending(GooglePurchaser purchaser, boolean pending) {
        purchaser.purchasePending = pending;
        return pending;
    }

    public static boolean setPurchasePendingFlag(GooglePurchaser purchaser, boolean pending) {
        purchaser.purchasePending = pending;
        return pending;
    }

    public static boolean setRedeemPending(GooglePurchaser purchaser, boolean pending) {
        purchaser.purchasePending = pending;
        return pending;
    }

    public static boolean setSetupPending(GooglePurchaser purchaser, boolean pending) {
        purchaser.purchasePending = pending;
        return pending;
    }

    /**
     * Each of these getters returns the same errorListener, which is null after dispose.
     */
    public static Purchaser.OnErrorListener getConsumeErrorListener(GooglePurchaser purchaser) {
        return purchaser.errorListener;
    }

    public static Purchaser.OnErrorListener getPurchaseErrorListener(GooglePurchaser purchaser) {
        return purchaser.errorListener;
    }

    public static Purchaser.OnErrorListener getInventoryErrorListener(GooglePurchaser purchaser) {
        return purchaser.errorListener;
    }

    public static Purchaser.OnErrorListener getSetupErrorListener(GooglePurchaser purchaser) {
        return purchaser.errorListener;
    }

    public static Purchaser.OnErrorListener getBillingErrorListener(GooglePurchaser purchaser) {
        return purchaser.errorListener;
    }

    public static Purchaser.OnErrorListener getRedeemErrorListener(GooglePurchaser purchaser) {
        return purchaser.errorListener;
    }

    public static IabHelper.OnIabSetupFinishedListener getExternalSetupListener(GooglePurchaser purchaser) {
        return purchaser.externalSetupListener;
    }

    public static IabHelper getIabHelper(GooglePurchaser purchaser) {
        return purchaser.iabHelper;
    }

    public static boolean isDisposePendingFor(GooglePurchaser purchaser) {
        return purchaser.disposePending;
    }

    public static IabHelper.QueryInventoryFinishedListener getInventoryListener(GooglePurchaser purchaser) {
        return purchaser.inventoryListener;
    }

}
