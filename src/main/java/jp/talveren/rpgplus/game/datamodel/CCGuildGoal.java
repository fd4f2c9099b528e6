/*
 * Models a goal of kind "guild" with a guild point reward; the three-argument constructor builds
 * the base goal first, then copies the reward from the completed goal.
 */
package jp.talveren.rpgplus.game.datamodel;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.CompletedGoal;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Goal of the "guild" kind that also carries a guild point reward.
 */
public class CCGuildGoal extends CCGoal {
    /**
     * Stays 0 when built with the no-argument constructor.
     */
    public int mGuildPointReward;

    public CCGuildGoal() {
        mExplicitType = "CCGuildGoal";
        mGoalKind = "guild";
    }

    public CCGuildGoal(Item reward, CompletedGoal completedGoal, ArrayList<LocalGoalRequirement> requirements) {
        super(reward, completedGoal, requirements);
        mGuildPointReward = completedGoal.mGuildPointReward;
        mExplicitType = "CCGuildGoal";
        // Also changes the caller's completed goal, not just this object.
        completedGoal.mGoalKind = "guild";
        mGoalKind = "guild";
    }
}
