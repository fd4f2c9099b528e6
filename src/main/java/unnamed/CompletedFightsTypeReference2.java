/*
 * Jackson type token for a map from Integer keys to RaidBossPlayerLoot values; the constructor
 * ignores its protocol argument.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

import jp.talveren.rpgplus.data.RaidBossPlayerLoot;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveCompletedFightsCommand;

public class CompletedFightsTypeReference2 extends TypeReference<Map<Integer, RaidBossPlayerLoot>> {
	public CompletedFightsTypeReference2(RetrieveCompletedFightsCommand.RetrieveCompletedFightsCommandProtocol protocol) {
		super();
	}
}
