/*
 * Jackson type token that names DailyGroupRankInfo as the target type for parsing, built with a
 * rank command callback.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.model.json.DailyGroupRankInfo;

public class DailyGroupRankInfoTypeReference extends TypeReference<DailyGroupRankInfo> {

    public DailyGroupRankInfoTypeReference(HardCoreBossRewardsFragment2.RankCommandCallback dailyGroupRankCommandCallback) {
    }
}
