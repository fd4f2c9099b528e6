/*
 * Jackson type token that lets JSON be read as an EpicBossAttackResult.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.EpicBossAttackResult;

public final class EpicBossAttackResultTypeReference extends TypeReference<EpicBossAttackResult> {
}
