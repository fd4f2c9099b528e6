/*
 * Runs the given sync controller's static execute step on whatever thread runs this.
 */
package unnamed;

public class OwnerRunnable implements Runnable {
    public final SyncController owner;

    public OwnerRunnable(SyncController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SyncController.execute(this.owner);
    }
}
