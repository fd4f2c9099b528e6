package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.BattleListResponse;

/**
 * Jackson type reference for deserializing a {@link BattleListResponse}.
 */
public final class BattleListResponseType extends TypeReference<BattleListResponse> {}
