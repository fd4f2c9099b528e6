/*
 * Holds shared static goal data: codes for how a goal was completed, an observable for goal
 * changes, and a flag that starts false.
 */
package unnamed;

/**
 * Maintain the state/status of Goals
 */
public class CityGoals {

    public static final int GOAL_COMPLETE_FROM_METADATA = 0;

    public static final int GOAL_COMPLETE_FROM_PVP_JOB = 1;

    public static final int GOAL_COMPLETE_FROM_PVE_JOB = 3;

    public static final int GOAL_COMPLETE_AREA_MASTERY = 6;

    public static final int GOAL_COMPLETE_FROM_START_POPUP = 8;

    public static final ChangeNotifyingObservable mGoalObserverable = new ChangeNotifyingObservable();

    public static boolean enabled = false;
}
