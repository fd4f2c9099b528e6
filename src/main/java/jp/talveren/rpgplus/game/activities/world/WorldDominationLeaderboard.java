/*
 * Holds the last world-domination leaderboard set on it and the game-clock time at which it was
 * set.
 */
package jp.talveren.rpgplus.game.activities.world;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.WdLeaderboardEntry;
import jp.talveren.rpgplus.game.Game;

public class WorldDominationLeaderboard {
    private List<WdLeaderboardEntry> leaderboard = new ArrayList<>();
    private long lastUpdateTime = 0;

    /**
     * False for a null or empty list, so callers can skip showing an empty board.
     */
    public boolean isAvailable() {
        return leaderboard != null && !leaderboard.isEmpty();
    }

    public void setLeaderboard(List<WdLeaderboardEntry> leaderboard) {
        this.leaderboard = leaderboard;
        lastUpdateTime = Game.time().getCurrentTimeInMillis();
    }

    public List<WdLeaderboardEntry> getLeaderboard() {
        return leaderboard;
    }
}
