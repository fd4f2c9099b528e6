package jp.talveren.rpgplus.game.activities.goals;

/**
 * Declares no fields or methods and carries no behaviour of its own.
 */
public class GuildGoalContributionAdapter$1
{
}
