/*
 * Jackson TypeReference that keeps ArrayList<DailyGroupRankHistory> at runtime so a JSON array can
 * be read into it.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.model.json.DailyGroupRankHistory;

public class DailyGroupRankHistoryListReference extends TypeReference<ArrayList<DailyGroupRankHistory>> {
    public DailyGroupRankHistoryListReference(Object protocol) {
    }
}
