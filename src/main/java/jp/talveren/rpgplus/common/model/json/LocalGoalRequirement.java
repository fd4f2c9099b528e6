/*
 * Holds a GoalRequirement in a final field fixed at construction. Java serialization of this
 * object succeeds only if the held requirement is itself serializable.
 */
package jp.talveren.rpgplus.common.model.json;

import java.io.Serializable;

import jp.talveren.rpgplus.data.GoalRequirement;

/**
 * Serializable wrapper class for a {@link GoalRequirement}.
 */
public class LocalGoalRequirement implements Serializable {

    public static final long serialVersionUID = 1L;
    public final GoalRequirement mGoalRequirement;

    public LocalGoalRequirement( GoalRequirement requirement ) {
        mGoalRequirement = requirement;
    }

}
