package jp.talveren.rpgplus.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The hate and revenge weapon a player holds (or is rewarded), bound from snake_case JSON keys:
 * its stats and the hate points it stands for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HrPlayerWeapon implements Serializable {
    @JsonProperty("name")
    public String name;
    @JsonProperty("base_cache_key")
    public String baseCacheKey;
    @JsonProperty("hate_point")
    public long hatePoint;
    @JsonProperty("attack")
    public long attack;
    @JsonProperty("defense")
    public long defense;
}
