/*
 * TimerTask that passes each firing to DeployTracker.handleTick for its owner, on the Timer's
 * background thread.
 */
package unnamed;

import java.util.TimerTask;

public class DelayedCallTask extends TimerTask{
    public final DeployTracker owner;

    public DelayedCallTask(DeployTracker deployTracker) {
        owner = deployTracker;
    }

    @Override
    public void run() {
        DeployTracker.handleTick(owner);
    }
}
