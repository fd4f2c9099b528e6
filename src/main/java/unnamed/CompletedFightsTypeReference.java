/*
 * Subclass of Jackson's TypeReference whose type argument records List<RaidBossCompletedFight>, so
 * JSON can be bound into that generic list type.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import jp.talveren.rpgplus.data.RaidBossCompletedFight;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveCompletedFightsCommand;

public class CompletedFightsTypeReference extends TypeReference<List<RaidBossCompletedFight>> {
    public CompletedFightsTypeReference(RetrieveCompletedFightsCommand.RetrieveCompletedFightsCommandProtocol retrieveCompletedFightsCommandProtocol) {
        super();
    }
}
