package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import jp.talveren.inappbilling.util.IabHelper;

/**
 * Finishes the helper's setup when the billing client has connected: marks the helper set up on
 * success and hands the outcome to the setup listener as an IabResult. A lost connection marks
 * the helper not set up again.
 */
public class BillingClientSetupListener implements BillingClientStateListener {
    public final IabHelper helper;
    public final IabHelper.OnIabSetupFinishedListener listener;

    public BillingClientSetupListener(IabHelper helper, IabHelper.OnIabSetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int response = billingResult.getResponseCode();
        if (response == BillingClient.BillingResponseCode.OK) {
            helper.setupDone = true;
        }
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(response, billingResult.getDebugMessage()));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        helper.setupDone = false;
    }
}
