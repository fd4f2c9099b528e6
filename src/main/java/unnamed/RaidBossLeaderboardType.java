package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import jp.talveren.rpgplus.data.RaidBossFightPlayer;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveFightLeaderboardCommand;

/**
 * Type used to deserialize the leaderboard of a raid boss
 */
public class RaidBossLeaderboardType extends TypeReference<List<RaidBossFightPlayer>> {
    /**
     * The protocol argument is not used. The instance only carries the List of players type for
     * Jackson.
     */
    public RaidBossLeaderboardType(RetrieveFightLeaderboardCommand.RetrieveFightLeaderboardCommandProtocol protocol) {}
}
