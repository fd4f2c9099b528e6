/*
 * Holds a Goal with a source and arrow type, both -1 until set.
 */
package jp.talveren.rpgplus.common.model;

import unnamed.Goal;

public class GoalContainer {
    public Goal mGoal;
    public int mSource = -1;
    public int mArrowType = -1;
}
