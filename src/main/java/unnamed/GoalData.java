package unnamed;

/**
 * The stat and item rewards of one goal, as a delta that can be added to the player's stats.
 */
public class GoalData extends PlayerStatsDelta {
}
