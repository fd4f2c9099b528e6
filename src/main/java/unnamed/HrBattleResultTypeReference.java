/*
 * Jackson type token capturing HrBattleResult, so a generic deserializer can recover the full
 * target type at runtime despite erasure.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.hateandrevenge.result.HateAndRevengeResultUseCase;
import jp.talveren.rpgplus.common.model.HrBattleResult;

public class HrBattleResultTypeReference extends TypeReference<HrBattleResult> {
    public HrBattleResultTypeReference(HateAndRevengeResultUseCase.ResultCallback callback) {
    }
}
