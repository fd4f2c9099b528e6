/*
 * Runnable that, when run, passes a progress value of 80 to its map startup controller through
 * MapStartupController.relayProgress.
 */
package unnamed;

public class DelayedControllerTask implements Runnable {
	public final MapStartupController owner;

    public DelayedControllerTask(final MapStartupController owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        MapStartupController.relayProgress(owner, 80);
    }
}
