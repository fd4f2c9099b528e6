/*
 * Captures the full generic type, a list of leaderboard entries, for Jackson to deserialize into;
 * the constructor argument is ignored.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.LockboxLeaderboardEntry;

public class LockboxLeaderboardTypeReference extends TypeReference<ArrayList<LockboxLeaderboardEntry>> {
    public LockboxLeaderboardTypeReference(PlayerSyncProtocol loader) {
    }
}
