/*
 * Runnable that reports a failed SKU details query to the given billing listener, passing the
 * failure result and a null details list.
 */
package unnamed;

import com.android.billingclient.api.SkuDetailsResponseListener;

public final class SkuDetailsRunnable implements Runnable {
    public final SkuDetailsResponseListener listener;

    public SkuDetailsRunnable(BillingCallbackContext callbackContext, SkuDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onSkuDetailsResponse(BillingResultConstants.FAILED_RESULT, null);
    }
}
