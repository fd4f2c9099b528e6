/*
 * Sets up a GoalSetUpdate for guild goals by passing "guild" to both the parent constructor and
 * setGoalKind.
 */
package jp.talveren.rpgplus.data;

public class GuildGoalSetUpdate extends GoalSetUpdate {

    public GuildGoalSetUpdate() {
        super("guild");
        this.setGoalKind("guild");
    }
}
