/*
 * Static comparison helpers for tournament sorting: points ascending, names ignoring case, and
 * ranks in reverse order.
 */
package jp.talveren.rpgplus.game.activities.guildtournament;

public class GuildTournamentSortingHelper {

    public static int comparePoints(long lhs, long rhs) {
        long diff = lhs - rhs;
        return diff > 0 ? 1 : diff < 0 ? -1 : 0;
    }

    public static int compareNames(String lhName, String rhName) {
        // Handle null Strings
        lhName = lhName == null ? "" : lhName;
        rhName = rhName == null ? "" : rhName;
        // Nulls become empty strings, so a null name sorts before any non-empty one; "bob" against
        // "Alice" compares "bob" with "alice" and is positive.
        return lhName.toLowerCase().compareTo(rhName.toLowerCase());
    }

    // Reverse order: the larger rank compares as smaller
    public static int compareRanks(int lhRank, int rhRank) {
        long diff = lhRank - rhRank;
        return diff > 0 ? -1 : diff < 0 ? 1 : 0;
    }
}
