package unnamed;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Future;

public final class BillingTimeoutTask implements Runnable {
    public final Future future;
    public final Runnable timeoutAction;

    public BillingTimeoutTask(BillingCallbackContext billingCallbackContext, Future future, Runnable timeoutAction) {
        this.future = future;
        this.timeoutAction = timeoutAction;
    }

    @Override
    public final void run() {
        if (!(this.future.isDone() || this.future.isCancelled())) {
            this.future.cancel(true);
            zzb.b("BillingClient", "Async task is taking too long, cancel it!");
            Runnable runnable = this.timeoutAction;
            // The timeout action may be null, in which case only the cancel happens.
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
