/*
 * Defers a delivery: when run, it passes the callback's listener and token to its owner's deliver
 * method.
 */
package unnamed;

public class PendingRunnable implements Runnable {
    public final IngestionCallback pending;

    public PendingRunnable(IngestionCallback pending) {
        this.pending = pending;
    }

    @Override
    public void run() {
        pending.owner.deliver(pending.listener, pending.token);

    }

}
