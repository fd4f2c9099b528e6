package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.locks.ReentrantLock;

import jp.talveren.rpgplus.kingofthehill.command.DeployUnitsCommand;

/**
 * Tracks the King of the Hill deployments still under way and passes every deployment state on
 * to its observers (the map's DeployAnimator, the deploy panel).
 */
public class DeployTracker extends Observable {

    public static final DeployTracker instance = new DeployTracker();

    /**
     * Levels (map nodes) with a deployment in the DEPLOYING phase.
     */
    private final Set<Integer> pendingLevels = new HashSet<Integer>();

    /**
     * Guards queuedUnits and pendingUnits: units per item id tapped on the unit list and not yet
     * sent (queued), and sent in a deploy the server has not answered yet (pending). The unit list
     * subtracts both from the player's units.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public final Map<Integer, Integer> queuedUnits = new HashMap<Integer, Integer>();
    public final Map<Integer, Integer> pendingUnits = new HashMap<Integer, Integer>();

    /**
     * Taps within this time go out in one deploy.
     */
    private static final long SEND_DELAY_MS = 1000L;

    private Timer timer;
    private WeakReference<Context> context;
    private int nodeId;
    private int round;

    /**
     * A DEPLOYING state marks its node as pending, DEPLOYED or DEPLOYED_ERROR ends it; null ends
     * every pending deployment. Observers then get the state (or null).
     */
    public void setDeploymentState(DeploymentState state) {
        synchronized (pendingLevels) {
            if (state == null) {
                pendingLevels.clear();
            } else if (state.unitId == DeploymentState.DEPLOYING) {
                pendingLevels.add(state.level);
            } else {
                pendingLevels.remove(state.level);
            }
        }
        setChanged();
        notifyObservers(state);
    }

    /**
     * The number of deployments still pending, which the deploy panel subtracts from the
     * available deploys.
     */
    public int getDeployCount() {
        synchronized (pendingLevels) {
            return pendingLevels.size();
        }
    }

    /**
     * Queues the units of a tap on the unit list for the node and round, shows the node as
     * deploying and sends the queue after a short delay.
     */
    public void trackDeploy(Context context, Map<Integer, Integer> units, Integer nodeId, int round, int position) {
        lock.lock();
        try {
            add(queuedUnits, units, 1);
            this.context = new WeakReference<Context>(context);
            this.nodeId = nodeId;
            this.round = round;
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new DelayedCallTask(this), SEND_DELAY_MS);
            }
        } finally {
            lock.unlock();
        }
        setDeploymentState(new DeploymentState(DeploymentState.DEPLOYING, nodeId, (int) SEND_DELAY_MS));
    }

    /**
     * Sends the queued units as one deploy; they stay locked as pending until the answer.
     */
    public static void handleTick(DeployTracker tracker) {
        Map<Integer, Integer> units;
        Context context;
        int nodeId;
        int round;
        tracker.lock.lock();
        try {
            if (tracker.timer != null) {
                tracker.timer.cancel();
            }
            tracker.timer = null;
            units = new HashMap<Integer, Integer>(tracker.queuedUnits);
            tracker.queuedUnits.clear();
            context = tracker.context == null ? null : tracker.context.get();
            if (context != null) {
                add(tracker.pendingUnits, units, 1);
            }
            nodeId = tracker.nodeId;
            round = tracker.round;
        } finally {
            tracker.lock.unlock();
        }
        if (units.isEmpty() || context == null) {
            return;
        }
        new DeployUnitsCommand(new WeakReference<Context>(context), nodeId, round, units,
                new DeployUnitsCallback(tracker, context, nodeId, units)).execute();
    }

    /**
     * The server took the deploy: its units are no longer pending, the node shows them deployed.
     */
    public void onDeployFinished(Integer nodeId, Map<Integer, Integer> units) {
        release(units);
        setDeploymentState(new DeploymentState(DeploymentState.DEPLOYED, nodeId, 0));
    }

    /**
     * The server refused the deploy: its units are no longer pending and go back to the list.
     */
    public void onDeployStarted(Integer nodeId, Map<Integer, Integer> units) {
        release(units);
        setDeploymentState(new DeploymentState(DeploymentState.DEPLOYED_ERROR, nodeId, 0));
    }

    private void release(Map<Integer, Integer> units) {
        lock.lock();
        try {
            add(pendingUnits, units, -1);
        } finally {
            lock.unlock();
        }
    }

    private static void add(Map<Integer, Integer> to, Map<Integer, Integer> units, int sign) {
        for (Map.Entry<Integer, Integer> entry : units.entrySet()) {
            Integer count = to.get(entry.getKey());
            int sum = (count == null ? 0 : count) + sign * entry.getValue();
            if (sum > 0) {
                to.put(entry.getKey(), sum);
            } else {
                to.remove(entry.getKey());
            }
        }
    }
}
