/*
 * Serializable base that keeps the data-layer GoalRequirement, which typed subclasses extend with
 * the item or job they name.
 */
package jp.talveren.rpgplus.game.datamodel;

import java.io.Serializable;

import jp.talveren.rpgplus.data.GoalRequirement;

@SuppressWarnings("serial")
public class LocalGoalRequirement implements Serializable {
	final public GoalRequirement	mGoalRequirement;

	public LocalGoalRequirement(GoalRequirement pbs) {
		mGoalRequirement = pbs;
	}

}
