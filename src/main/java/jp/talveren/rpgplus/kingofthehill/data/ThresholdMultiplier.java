package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * All fields are boxed, so keys absent from the JSON stay null.
 */
public class ThresholdMultiplier {

    @JsonProperty("id")
    public Integer id;

    @JsonProperty("lower_limit")
    public Long lowerLimit;

    @JsonProperty("multiplier")
    public Float multiplier;
}
