/*
 * Jackson type reference for a list of BattleListOpponent. The protocol argument is not kept.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.BattleListOpponent;

public class LeaderboardTypeRef extends TypeReference<ArrayList<BattleListOpponent>> {

    public LeaderboardTypeRef(PlayerSyncProtocol playerSyncProtocol) {
    }
}
