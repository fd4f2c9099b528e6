package jp.talveren.rpgplus.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One rival on a hate and revenge attack list (get_battle_list): the player to attack and, for an
 * alternative revenge, the player it is taken for, bound from snake_case JSON keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HrRival {
    @JsonProperty("player_id")
    public String playerId;
    @JsonProperty("name")
    public String name;
    @JsonProperty("level")
    public int level;
    @JsonProperty("base_cache_key")
    public String baseCacheKey;
    @JsonProperty("alternative_player_id")
    public String alternativePlayerId;
    @JsonProperty("alternative_player_name")
    public String alternativePlayerName;
    @JsonProperty("hate_point")
    public long hatePoint;
    @JsonProperty("chain")
    public int chain;
    @JsonProperty("elapsed_seconds")
    public int elapsedSeconds;
}
