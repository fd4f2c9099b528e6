/*
 * When run, relays a progress value of 70 to the given map startup controller.
 */
package unnamed;

public class DelayedRunnable implements Runnable {
    public final MapStartupController target;

    public DelayedRunnable(MapStartupController target) {
        this.target = target;
    }

    @Override
    public void run() {
        MapStartupController.relayProgress(this.target, 70);
    }
}
