package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.BattleListResponse;

/**
 * TypeReference object for BattleListResponse
 */
public final class BattleListTypeReference extends TypeReference<BattleListResponse> {
}
