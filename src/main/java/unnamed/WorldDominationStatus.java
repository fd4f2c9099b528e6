package unnamed;

import java.util.List;

import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardEntryInterface;

/**
 * Where a player or guild stands on a world domination leaderboard: its rank and, unless it is
 * first, the place just ahead of it and the points it needs to pass that place.
 */
public class WorldDominationStatus {
    public final int rank;
    /** The rank just ahead (rank - 1), or 0 when first or when no entry holds it. */
    public final int topPlace;
    /** Points needed to get ahead of the entry at topPlace, or 0 when topPlace is 0. */
    public final long pointsNeeded;

    public WorldDominationStatus(int rank, int topPlace, long pointsNeeded) {
        this.rank = rank;
        this.topPlace = topPlace;
        this.pointsNeeded = pointsNeeded;
    }

    /**
     * Finds the entry with the given id among the leaderboard entries.
     *
     * @return the entry's status, or null when the entries are null or hold no such id
     */
    public static WorldDominationStatus fromEntries(List<LeaderboardEntryInterface> entries, String id) {
        if (entries == null || id == null) {
            return null;
        }
        LeaderboardEntryInterface own = null;
        for (LeaderboardEntryInterface entry : entries) {
            if (id.equals(entry.getId())) {
                own = entry;
                break;
            }
        }
        if (own == null) {
            return null;
        }
        int rank = own.getRank();
        for (LeaderboardEntryInterface entry : entries) {
            if (rank > 1 && entry.getRank() == rank - 1) {
                // One point more than the entry ahead moves past it.
                return new WorldDominationStatus(rank, rank - 1, Math.max(0L, entry.getPoints() - own.getPoints()) + 1);
            }
        }
        return new WorldDominationStatus(rank, 0, 0);
    }
}
