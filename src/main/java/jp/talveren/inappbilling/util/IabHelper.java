/*
 * Wraps the billing client for in-app purchases. The constructor builds the client with a listener
 * that sends every finished purchase flow to onPurchaseFlowFinished; it does not connect, and
 * setupDone must be true before any query or purchase, or checkSetupDone throws.
 * queryInventoryAsync and launchPurchaseFlow each claim a single async slot through
 * startAsyncOperation, and a second claim throws until endAsyncOperation frees it. A purchase
 * stores its listeners, ends in finishPurchase (from the billing callback or
 * handleActivityResult), and a successful one is then consumed. dispose ends the connection and
 * drops the listeners, and callbacks check disposed before calling out.
 */
package jp.talveren.inappbilling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import unnamed.IabResult;
import unnamed.InventoryQueryListener;
import unnamed.MapHolder;
import unnamed.PurchaseInfo;

/**
 * Wraps the Play billing client for the purchaser: connects it (the caller starts the connection with
 * {@link #billingClient}), queries the product details of the game's SKUs, runs one purchase flow at a time and
 * consumes what was bought. Results reach the caller's listeners as {@link IabResult}s.
 */
public class IabHelper {

    /** Seconds {@link #querySkuDetails} waits for the billing client's answer. */
    private static final long QUERY_TIMEOUT_SECONDS = 30;

    /**
     * Only gates logDebug; nothing is logged through it unless set.
     */
    public boolean debugLog = false;
    public String debugTag = "IabHelper";
    /**
     * Volatile because billing client callbacks and the caller's threads read these flags written
     * elsewhere.
     */
    public volatile boolean setupDone = false;
    public volatile boolean disposed = false;
    /** The public key of the game's store listing; a purchase only counts when it is set. */
    public String signatureKey;
    /**
     * Built in the constructor; dispose ends its connection but leaves the reference.
     */
    public BillingClient billingClient;
    /** Product details of the last inventory query. */
    public List<SkuDetails> skuDetailsList = new ArrayList<SkuDetails>();
    /** Request code of the last purchase flow. */
    public int requestCode;

    /**
     * The application context of the one passed in, so a long-lived helper holds no activity.
     */
    public final Context context;
    /**
     * Never null: a null array from the caller becomes an empty one.
     */
    public final String[] skus;
    /**
     * Main-thread handler, handed to InventoryQueryListener for delivering inventory results.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The single async slot, read and written only inside the synchronized start and end methods;
     * the name only feeds messages.
     */
    private boolean asyncInProgress = false;
    private String asyncOperation = "";
    /**
     * Listeners of the purchase flow under way; finishPurchase and dispose set both back to null.
     */
    private OnIabPurchaseFinishedListener purchaseListener;
    private OnConsumeFinishedListener consumeListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, PurchaseInfo info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(PurchaseInfo info, IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, MapHolder inventory);
    }

    /**
     * Only builds the client; no connection is opened here.
     */
    public IabHelper(Context context, String publicKey, String[] skus) {
        this.context = context.getApplicationContext();
        this.signatureKey = publicKey;
        this.skus = skus != null ? skus : new String[0];
        this.billingClient = BillingClient.newBuilder(this.context).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                onPurchaseFlowFinished(billingResult, purchases);
            }
        }).enablePendingPurchases().build();
    }

    /**
     * Every public operation starts here, so any use after dispose fails with
     * IllegalStateException.
     */
    public void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            logDebug("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    public void logDebug(String message) {
        if (debugLog) {
            Log.d(debugTag, message);
        }
    }

    /**
     * Refuses to overlap: launching a purchase while an inventory refresh holds the slot throws
     * "Can't start async operation (launchPurchaseFlow) because another async operation (refresh
     * inventory) is in progress."
     */
    private synchronized void startAsyncOperation(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    /**
     * Called with nothing running, it only resets the slot.
     */
    public synchronized void endAsyncOperation() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = "";
        asyncInProgress = false;
    }

    /**
     * Queries the details of the game's SKUs in the background; the listener hears the owned purchases on the main
     * thread.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        startAsyncOperation("refresh inventory");
        // Queries only the SKUs given to the constructor, as one-time (INAPP) products.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(skus))
                .setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new InventoryQueryListener(this, listener, handler));
    }

    /**
     * Returns the details of the given SKUs by product id. Blocks until the billing client answers, so it must not
     * run on the main thread, where the answer is delivered.
     */
    public Map<String, SkuDetails> querySkuDetails(ArrayList<String> moreSkus) throws RemoteException, JSONException {
        checkNotDisposed();
        checkSetupDone("querySkuDetails");
        // The billing client answers on the main thread, so waiting on that thread would never see
        // countDown and would always end in the timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RemoteException("querySkuDetails must not be called on the main thread");
        }
        // Merges without duplicates, keeping order: skus {a, b} with moreSkus [b, c] gives [a, b,
        // c].
        List<String> skuList = new ArrayList<String>(Arrays.asList(skus));
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) {
                    skuList.add(sku);
                }
            }
        }
        final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
        // A one-element array so the anonymous listener can write the code; it stays ERROR unless
        // the client answers.
        final int[] response = {BillingClient.BillingResponseCode.ERROR};
        final CountDownLatch done = new CountDownLatch(1);
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                response[0] = billingResult.getResponseCode();
                if (skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        details.put(skuDetails.getSku(), skuDetails);
                    }
                }
                done.countDown();
            }
        });
        try {
            // Waits at most QUERY_TIMEOUT_SECONDS; on timeout or interrupt a RemoteException is
            // thrown and any late answer is ignored.
            if (!done.await(QUERY_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw new RemoteException("querySkuDetails timed out");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RemoteException("querySkuDetails interrupted");
        }
        // A failed query returns null rather than an empty map, so callers must check for null.
        if (response[0] != BillingClient.BillingResponseCode.OK) {
            logDebug("querySkuDetails() failed: " + describeResponse(response[0]));
            return null;
        }
        return details;
    }

    /**
     * Starts buying the given SKU. The purchase listener hears the outcome; a bought item is then consumed and the
     * consume listener hears that outcome.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, OnConsumeFinishedListener consumeListener, String payload) {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        startAsyncOperation("launchPurchaseFlow");
        // Kept so handleActivityResult can tell this flow's result from other activity results.
        this.requestCode = requestCode;
        this.purchaseListener = listener;
        this.consumeListener = consumeListener;

        // Searches the details of the last inventory query, so with no prior query every SKU ends
        // here as unavailable.
        SkuDetails skuDetails = null;
        for (SkuDetails candidate : skuDetailsList) {
            if (candidate.getSku().equals(sku)) {
                skuDetails = candidate;
                break;
            }
        }
        // Fails at once: finishPurchase frees the slot and the listener hears ITEM_UNAVAILABLE
        // before this method returns.
        if (skuDetails == null) {
            finishPurchase(new IabResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "Unknown SKU: " + sku), null);
            return;
        }
        logDebug("Launching buy intent for " + sku + ". Payload: " + payload);
        // The outcome arrives later through the client's purchase listener, i.e.
        // onPurchaseFlowFinished.
        BillingResult result = billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            logDebug("Unable to buy item, Error response: " + describeResponse(result.getResponseCode()));
        }
    }

    /** Called by the billing client when a purchase flow ends. */
    private void onPurchaseFlowFinished(BillingResult billingResult, List<Purchase> purchases) {
        // No listener means the flow was already finished or the helper disposed, so a late
        // callback is dropped.
        if (purchaseListener == null) {
            return;
        }
        int response = billingResult.getResponseCode();
        // A non-OK code, or OK without purchases, fails the flow with the client's own code and
        // debug message.
        if (response != BillingClient.BillingResponseCode.OK || purchases == null || purchases.isEmpty()) {
            finishPurchase(new IabResult(response, billingResult.getDebugMessage()), null);
            return;
        }
        // One flow buys one SKU, so its purchase is the first one.
        Purchase purchase = purchases.get(0);
        PurchaseInfo info;
        try {
            // The original JSON and signature are passed as they came; a parse failure fails the
            // purchase as ERROR.
            info = new PurchaseInfo(BillingClient.SkuType.INAPP, purchase.getOriginalJson(), purchase.getSignature());
        } catch (JSONException e) {
            finishPurchase(new IabResult(BillingClient.BillingResponseCode.ERROR, "Failed to parse purchase data."), null);
            return;
        }
        // Copied first because finishPurchase clears consumeListener.
        OnConsumeFinishedListener consumer = consumeListener;
        // The purchase listener hears success before consumption starts, so it cannot yet know
        // whether consumption succeeds.
        finishPurchase(new IabResult(BillingClient.BillingResponseCode.OK, "Success"), info);
        consume(info, consumer);
    }

    private void finishPurchase(IabResult result, PurchaseInfo info) {
        // The slot is freed before the listener runs, so the listener may start another operation.
        endAsyncOperation();
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before calling out so a repeated billing callback finds no listener and is
        // ignored.
        purchaseListener = null;
        consumeListener = null;
        if (listener != null && !disposed) {
            listener.onIabPurchaseFinished(result, info);
        }
    }

    private void consume(final PurchaseInfo info, final OnConsumeFinishedListener listener) {
        // Without a token nothing is sent to the client; the consume listener gets DEVELOPER_ERROR
        // instead.
        if (disposed || info.token == null || info.token.length() == 0) {
            if (listener != null) {
                listener.onConsumeFinished(info, new IabResult(BillingClient.BillingResponseCode.DEVELOPER_ERROR,
                        "PurchaseInfo is missing token for sku: " + info.sku));
            }
            return;
        }
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(info.token).build(),
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        // Checked again here because dispose may run while the consume request is
                        // pending.
                        if (listener != null && !disposed) {
                            listener.onConsumeFinished(info, new IabResult(billingResult.getResponseCode(),
                                    billingResult.getDebugMessage()));
                        }
                    }
                });
    }

    /**
     * Ends the purchase flow started with this request code: a result without data, or a cancelled one, fails the
     * purchase. Returns false for any other request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes return false so the caller can route them elsewhere.
        if (requestCode != this.requestCode) {
            return false;
        }
        checkNotDisposed();
        // The flow already ended, so the result is only marked as handled.
        if (purchaseListener == null) {
            return true;
        }
        // Null data fails with ERROR and a cancel with USER_CANCELED; an OK result with data
        // leaves the flow to the billing callback.
        if (data == null) {
            finishPurchase(new IabResult(BillingClient.BillingResponseCode.ERROR, "Null data in IAB result"), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finishPurchase(new IabResult(BillingClient.BillingResponseCode.USER_CANCELED, "User canceled."), null);
        }
        return true;
    }

    /**
     * After this every operation fails in checkNotDisposed, and pending callbacks see disposed and
     * stay silent.
     */
    public void dispose() {
        logDebug("Disposing.");
        setupDone = false;
        if (billingClient != null) {
            billingClient.endConnection();
        }
        disposed = true;
        purchaseListener = null;
        consumeListener = null;
    }

    /**
     * Text for log messages; unknown codes keep their number, e.g. 42 gives "42:Unknown".
     */
    public static String describeResponse(int code) {
        switch (code) {
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return "Service disconnected";
            case BillingClient.BillingResponseCode.OK:
                return "OK";
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "User canceled";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "Service unavailable";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "Billing unavailable";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "Item unavailable";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return "Developer error";
            case BillingClient.BillingResponseCode.ERROR:
                return "Error";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "Item already owned";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return "Item not owned";
            default:
                return code + ":Unknown";
        }
    }
}
