/*
 * Jackson type token for deserializing a JSON array into a list of raid boss guild players. The
 * constructor argument is not stored.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import jp.talveren.rpgplus.data.RaidBossGuildPlayer;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveEventLeaderboardCommand;

public class RaidBossLeaderboardTypeReference extends TypeReference<List<RaidBossGuildPlayer>> {
    public RaidBossLeaderboardTypeReference(RetrieveEventLeaderboardCommand.RetrieveEventLeaderboardCommandProtocol retrieveEventLeaderboardCommandProtocol) {
    }
}
