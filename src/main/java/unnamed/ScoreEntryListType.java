package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import jp.talveren.rpgplus.common.alliancecity.leaderboard.AcLeaderboardContentFragment;

/**
 * The subclass keeps List<ScoreEntry> as a generic supertype, so Jackson can deserialize a typed
 * list of leaderboard entries.
 */
public class ScoreEntryListType extends TypeReference<List<ScoreEntry>> {
    public ScoreEntryListType(AcLeaderboardContentFragment.CommandHandler commandHandler) {
        super();
    }
}
