package jp.talveren.rpgplus.game.datamodel.LockBoxEvent;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.LeaderboardEntry;
import jp.talveren.rpgplus.game.Game;

/**
 * Information about the last retrieved leaderboard
 */
public class Leaderboard {
    private ArrayList<LeaderboardEntry> entries;
    private long lastUpdateTime;

    public Leaderboard() {
        // Zero makes canUpdate true until the first leaderboard is stored.
        this.lastUpdateTime = 0;
    }

    /**
     * @return True if the leaderboard has been set
     */
    public boolean isAvailable() {
        // False for both a never-set and an empty list.
        return this.entries != null && !this.entries.isEmpty();
    }

    /**
     * @return True if we can get an up to date leaderboard
     */
    public boolean canUpdate() {
        // 300000 ms is five minutes between refreshes.
        return Game.time().getCurrentTimeInMillis() - this.lastUpdateTime > 300000L;
    }

    public void setLeaderboard(ArrayList<LeaderboardEntry> leaderboard) {
        // Keeps the caller's list by reference and stamps the time even for null or empty lists.
        this.entries = leaderboard;
        this.lastUpdateTime = Game.time().getCurrentTimeInMillis();
    }

    public ArrayList<LeaderboardEntry> getLeaderboard() {
        return this.entries;
    }

}
