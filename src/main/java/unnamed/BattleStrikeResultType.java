package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.BattleStrikeAttackResult;

/**
 * Type reference for JSON conversion.
 */
public final class BattleStrikeResultType extends TypeReference<BattleStrikeAttackResult> {}
