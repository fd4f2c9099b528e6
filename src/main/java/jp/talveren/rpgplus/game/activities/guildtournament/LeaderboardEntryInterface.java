/*
 * Contract for a leaderboard entry: id, name, points and rank, comparable with other entries.
 */
package jp.talveren.rpgplus.game.activities.guildtournament;

public interface LeaderboardEntryInterface extends Comparable<LeaderboardEntryInterface> {
    String getId();

    String getName();

    long getPoints();

    int getRank();
}
