package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.lockbox.LockboxUseCase;
import jp.talveren.rpgplus.data.LockboxLeaderboardEntry;

/**
 * Subclass of the TypeReference class which specifies the LockboxLeaderboardEntry entry type
 */
public class LockboxLeaderboardTypeRef extends
        TypeReference<ArrayList<LockboxLeaderboardEntry>> {
    /**
     * owner is ignored; only the generic type argument matters, which Jackson reads to build the
     * list.
     */
    public LockboxLeaderboardTypeRef(LockboxUseCase.CommandResultHandler owner) {
    }
}
