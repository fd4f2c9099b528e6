/*
 * Mutable holder for a single GoalRequirement reference, null until assigned.
 */
package unnamed;

import jp.talveren.rpgplus.data.GoalRequirement;

public class GoalRequirementHolder {
	  public GoalRequirement goalRequirement;
}
