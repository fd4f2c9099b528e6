/*
 * Wraps one UpgradeTask so that UpgradeTask.runUpgrade can be scheduled as a Runnable.
 */
package unnamed;

public class UpgradeRunnable implements Runnable {
    public final UpgradeTask task;

    public UpgradeRunnable(UpgradeTask upgradeTask) {
        task = upgradeTask;
    }

    @Override
    public void run() {
        UpgradeTask.runUpgrade(this.task);
    }
}
