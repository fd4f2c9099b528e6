/*
 * Immutable record of one unit's deployment level and timestamp, with three int constants for
 * deployment status.
 */
package unnamed;

public class DeploymentState {
    public static final int DEPLOYING = 0;
    public static final int DEPLOYED = 1;
    public static final int DEPLOYED_ERROR = 2;

    public final int timestamp;
    public final int level;
    public final int unitId;

    public DeploymentState(int unitId, int level, int timestamp) {
        this.level = level;
        this.unitId = unitId;
        this.timestamp = timestamp;
    }
}
