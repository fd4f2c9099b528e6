/*
 * Declares an empty class with no fields or methods.
 */
package jp.talveren.rpgplus.game.activities.goals;

public class GoalContributorAdapter {
}
