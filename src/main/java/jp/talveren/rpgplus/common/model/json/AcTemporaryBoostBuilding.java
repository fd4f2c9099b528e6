/*
 * Adds to the base building a boost limit and the list of temporary boosts now active, both bound
 * through Jackson annotations.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class AcTemporaryBoostBuilding extends AcBaseBuilding implements Serializable {

    @JsonProperty("max_boost")
    public int                                       maxBoost;
    @JsonProperty("current_boost")
    public ArrayList<AcGuildTemporaryBoostActive>  currentBoost;
    
    /**
     * This is a non-static inner class, so each BoostInfoData belongs to an enclosing
     * AcTemporaryBoostBuilding. It holds one boost's map, boost, guild and player ids, a start
     * date kept as raw text, its time left and its duration.
     */
    public class BoostInfoData implements Serializable {

        @JsonProperty("map_id")
        public int                                   mapId;
        @JsonProperty("boost_id")
        public int                                   boostId;
        @JsonProperty("guild_id")
        public int                                   guildId;
        @JsonProperty("player_id")
        public int                                   playerId;
        @JsonProperty("start_date")
        public String                                startDate;
        @JsonProperty("time_left")
        public int                                   timeLeft;
        @JsonProperty("duration_seconds")
        public int                                   durationSeconds;
    }
}
