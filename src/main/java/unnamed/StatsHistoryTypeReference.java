/*
 * Jackson TypeReference subclass that fixes StatsHistory as the target type; the constructor
 * argument is accepted but not stored or used.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.activity.profile.PlayerStatsHistoryActivity;
import jp.talveren.rpgplus.common.model.json.StatsHistory;

/**
 * Type reference for deserializing {@link StatsHistory}.
 */
public class StatsHistoryTypeReference extends TypeReference<StatsHistory> {
        public StatsHistoryTypeReference(PlayerStatsHistoryActivity.CommandResultHandler context) {
        }
    }
