package unnamed;

import android.app.Activity;
import android.content.Context;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.google.GooglePurchaser;

/**
 * The purchaser used when no app store is available: billing is unsupported and every purchase
 * request is refused, so nothing is ever paid for.
 */
public class NullPurchaser extends Purchaser {

    public NullPurchaser() {
        super(null);
    }

    @Override
    public void start(Context context) {
        setBillingSupported(false);
    }

    @Override
    public String getLogTag() {
        return "NullPurchaser";
    }

    @Override
    public String requestPurchase(Activity activity, PurchaseRequest request) {
        logWarning("Purchase refused, no store available: " + request.sku);
        purchasePending = false;
        if (errorListener != null) {
            errorListener.onError("Billing not supported");
        }
        return null;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public int[] getErrorMessages() {
        // The "no billing" title and body.
        return GooglePurchaser.ERROR_MESSAGES;
    }

    @Override
    public void cancel() {
        purchasePending = false;
    }
}
