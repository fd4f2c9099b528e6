/*
 * Pairs a goal requirement with the Job it names, keeping both as final fields.
 */
package jp.talveren.rpgplus.game.datamodel;

import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.databaserow.Job;

public class JobGoalRequirement extends LocalGoalRequirement {
	final public Job	mJob;

	public JobGoalRequirement(GoalRequirement pbs, Job job) {
		super(pbs);
		mJob = job;
	}
}
