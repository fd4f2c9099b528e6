/*
 * Contract a leaderboard reward row reads: rank cap, reward type id and description.
 */
package jp.talveren.rpgplus.game.activities.guildtournament;

public interface LeaderboardRewardInterface {

    int getMaxRank();

    int getRewardTypeId();

    String getDescription();
}
