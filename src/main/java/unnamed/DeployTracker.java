package unnamed;

import java.util.HashSet;
import java.util.Observable;
import java.util.Set;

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
}
