/*
 * Jackson-mapped bonus: a unit type, a bonus name and a percent, with no behaviour of its own.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Bonus data applied to a deploy
 */
public class Bonus{
    @JsonProperty("unit_type")
    public String unitType;

    @JsonProperty("name")
    public String name;

    @JsonProperty("percent")
    public Integer percentage;
}
