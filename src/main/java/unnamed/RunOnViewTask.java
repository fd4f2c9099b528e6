/*
 * Timer task that posts updateDisplay to the target view's message queue, so the update runs on
 * the UI thread rather than the timer thread.
 */
package unnamed;

import java.util.TimerTask;

public class RunOnViewTask extends TimerTask {
    public final KothDeployFragment.DeployViewHolder target;

    public RunOnViewTask(KothDeployFragment.DeployViewHolder target) {
        super();
        this.target = target;
    }

    @Override
    public void run() {
        target.view.post(() -> {
            target.updateDisplay();
        });
    }
}
