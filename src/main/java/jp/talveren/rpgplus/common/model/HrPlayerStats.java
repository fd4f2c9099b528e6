package jp.talveren.rpgplus.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A player's counts in a hate and revenge event (kills, deaths, revenges, the longest revenge
 * chain) and its hate points, bound from snake_case JSON keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HrPlayerStats implements Serializable {
    @JsonProperty("hate_point")
    public long hatePoint;
    @JsonProperty("count_kill")
    public long countKill;
    @JsonProperty("count_killed")
    public long countKilled;
    @JsonProperty("count_revenge")
    public long countRevenge;
    @JsonProperty("count_alternative")
    public long countAlternative;
    @JsonProperty("max_chain")
    public long maxChain;
}
