package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.BattleStrikeAttackResult;

/**
 * Type {@link TypeReference} for {@link jp.talveren.rpgplus.data.BattleStrikeAttackResult}
 */
public final class BattleStrikeAttackResultType extends TypeReference<BattleStrikeAttackResult> {
}
