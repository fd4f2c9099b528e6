/*
 * A Jackson type token that names DailyGroupRankInfo as the target type; the constructor ignores
 * its callback argument.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.model.json.DailyGroupRankInfo;

public class DailyGroupRankInfoType extends TypeReference<DailyGroupRankInfo> {
        public DailyGroupRankInfoType(HardCoreBossFragment.DailyGroupRankCallback dailyGroupRankCallback) {

        }
        }
