package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.LockboxLeaderboardEntry;

/**
 * TypeReference designed to return an ArrayList containing LockboxLeaderboardEntry objects.
 */
public class LockboxLeaderboardTypeReference2 extends TypeReference<ArrayList<LockboxLeaderboardEntry>> {
    /**
     * The subclass captures ArrayList<LockboxLeaderboardEntry> as the type argument Jackson reads
     * at runtime. The constructor stores nothing.
     */
    public LockboxLeaderboardTypeReference2(LockboxLeaderboardDialog lockboxLeaderboardDialog ) {

    }
}
