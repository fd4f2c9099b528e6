/*
 * Plain holder for a goal plus its source and arrow type, both of which default to -1.
 */
package jp.talveren.rpgplus.activities.goals;

import jp.talveren.rpgplus.game.datamodel.CCGoal;

public class GoalContainer {
	
	public CCGoal mGoal;
	public int mSource = -1;
	public int mArrowType = -1;
	public boolean mRemoveFromGoalsMap = false;

}
