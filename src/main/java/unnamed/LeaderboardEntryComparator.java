package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.kingofthehill.data.LeaderboardEntry;
import jp.talveren.rpgplus.kingofthehill.model.LeaderboardInfo;

/**
 * Orders the entries of a LeaderboardInfo by rank, best (lowest) rank first.
 */
public class LeaderboardEntryComparator implements Comparator<LeaderboardEntry> {
    public final LeaderboardInfo info;

    public LeaderboardEntryComparator(LeaderboardInfo info) {
        this.info = info;
    }

    @Override
    public int compare(LeaderboardEntry a, LeaderboardEntry b) {
        return a.rank < b.rank ? -1 : (a.rank == b.rank ? 0 : 1);
    }
}
