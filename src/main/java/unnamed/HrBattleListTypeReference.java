package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.hateandrevenge.attack.HateAndRevengeAttackUseCase;
import jp.talveren.rpgplus.common.model.HrBattleList;

/**
 * Subclassing TypeReference keeps HrBattleList available at runtime as the target type for Jackson
 * deserialization.
 */
public class HrBattleListTypeReference extends TypeReference<HrBattleList> {

    public HrBattleListTypeReference(final HateAndRevengeAttackUseCase.BattleListCallback battleListCallback) {
        super();
    }
}
