package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<ScoreEntry> available at runtime so Jackson can deserialize the
 * alliance city leaderboard entries.
 */
public class LeaderboardEntriesTypeReference extends TypeReference<ArrayList<ScoreEntry>> {
    public LeaderboardEntriesTypeReference(AcLeaderboardFragment.LeaderboardCallback leaderboardCallback) {
    }
}
