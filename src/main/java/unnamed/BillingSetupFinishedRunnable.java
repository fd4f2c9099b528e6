/*
 * Passes a finished billing setup result to the setup listener held inside the given listener, if
 * one is present.
 */
package unnamed;

/**
 * Reports the finished billing setup to the registered listener
 */
public final class BillingSetupFinishedRunnable implements Runnable {
    public final BillingCallbackContext.Listener listener;
    public final ItemSpec billingResult;

    public BillingSetupFinishedRunnable(BillingCallbackContext.Listener listener, ItemSpec billingResult) {
        this.listener = listener;
        this.billingResult = billingResult;
    }

    public final void run() {
        // The setup listener is checked and called under the listener's lock. If none is set, the
        // result is dropped.
        synchronized(BillingCallbackContext.Listener.getLock(this.listener)) {
            if(BillingCallbackContext.Listener.getSetupListener(this.listener) != null) {
                BillingCallbackContext.Listener.getSetupListener(this.listener).onBillingSetupFinished(this.billingResult);
            }

        }
    }
}
