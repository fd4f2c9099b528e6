/*
 * Jackson fills one guild's standing after a war from the JSON key named on each field, and keys
 * with no matching field are skipped instead of failing the read.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One guild's outcome of a finished guild-versus-guild war.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorldDominationGVGWarGuildResult implements Serializable {
    /**
     * A key missing from the JSON leaves its field at the Java default: null for the strings, 0
     * for the ints.
     */
    @JsonProperty("guild_id")
    public String mGuildId;

    @JsonProperty("guild_name")
    public String mGuildName;

    @JsonProperty("war_wd_points")
    public int    mWdPointsGained;

    @JsonProperty("total_wd_points")
    public int    mWdTotalPointsGained;

    @JsonProperty("guild_rank")
    public int    mGuildRank;

    @JsonProperty("base_image_cache_key")
    public String mBaseImageCacheKey;

    @JsonProperty("victory_bonus")
    public int    mVictoryBonus;
}
