/*
 * Jackson type token that captures the generic type ArrayList of HrBattleResult, so a deserializer
 * can build a typed list instead of raw maps.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.hateandrevenge.history.HateAndRevengeHistoryUseCase;
import jp.talveren.rpgplus.common.model.HrBattleResult;

public class HrBattleResultListTypeReference extends TypeReference<ArrayList<HrBattleResult>> {
    public HrBattleResultListTypeReference(HateAndRevengeHistoryUseCase.HistoryCallback callback) {
    }
}
