/*
 * Runnable that builds an error message holding the stored response code, passes it to zzb.b under
 * the "BillingClient" tag, and then calls the consume listener with the stored purchase and token.
 * The message is built the same way whatever the code is.
 */
package unnamed;

import com.android.billingclient.api.ConsumeResponseListener;
import com.google.android.gms.internal.play_billing.zzb;

/**
 * Logs a failed consume and passes the result on to the listener.
 */
public final class ConsumeResponseTask implements Runnable {
    public final ConsumeResponseListener listener;
    public final BillingResponse purchase;
    public final String purchaseToken;
    public final int responseCode;

    public ConsumeResponseTask(
            final BillingCallbackContext context, final int responseCode, final ConsumeResponseListener listener, final BillingResponse purchase, final String purchaseToken) {
        this.responseCode = responseCode;
        this.listener = listener;
        this.purchase = purchase;
        this.purchaseToken = purchaseToken;
    }

    @Override
	public final void run() {
        final int responseCode = this.responseCode;
        // 63 is only the builder's starting capacity; it grows if the text is longer.
        final StringBuilder sb = new StringBuilder(63);
        sb.append("Error consuming purchase with token. Response code: ");
        sb.append(responseCode);
        zzb.b("BillingClient", sb.toString());
        // The listener is called after the message is sent, on whatever thread runs this task.
        this.listener.onConsumeResponse(this.purchase, this.purchaseToken);
    }
}
