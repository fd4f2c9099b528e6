/*
 * Jackson TypeReference subclass that keeps BattleStrikeAttackResult's type available at runtime.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.BattleStrikeAttackResult;

@SuppressWarnings("serial")
public final class BattleStrikeAttackResultReference extends TypeReference<BattleStrikeAttackResult> {
}
