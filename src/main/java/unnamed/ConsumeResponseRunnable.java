/*
 * Delivers a purchase consumption result to a ConsumeResponseListener when run. It pairs the
 * shared BillingResponses.consumeResponse code with the label in the given StringHolder, so the
 * callback runs on whatever thread this Runnable is posted to.
 */
package unnamed;

import com.android.billingclient.api.ConsumeResponseListener;

// Utility implementation of Runnable to dispatch response codes.
public final class ConsumeResponseRunnable implements Runnable {
    public final ConsumeResponseListener listener;
    public final StringHolder response;

    public ConsumeResponseRunnable(BillingCallbackContext context,
                            ConsumeResponseListener listener, StringHolder holder) {

        super();

        this.listener = listener;
        this.response = holder;
    }

    @Override
    public final void run() {
        this.listener.onConsumeResponse(BillingResponses.consumeResponse, this.response.label);
    }
}
