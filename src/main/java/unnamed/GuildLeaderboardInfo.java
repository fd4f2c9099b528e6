/*
 * Leaderboard info that treats an id as the player's own when it matches the current guild's
 * summary id.
 */
package unnamed;

import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.kingofthehill.model.LeaderboardInfo;

public class GuildLeaderboardInfo extends LeaderboardInfo {

    public GuildLeaderboardInfo(KothEventState state) {
        super();
    }

    @Override
    public boolean isPlayer(String id) {
        GuildDetails guildDetails = GameDataManager.INSTANCE.getGuildDetails();
        // Returns false if the id, the guild details or the summary is missing.
        return guildDetails != null && id != null && guildDetails.mSummary != null && id.equals(guildDetails.mSummary.mId);
    }
}
