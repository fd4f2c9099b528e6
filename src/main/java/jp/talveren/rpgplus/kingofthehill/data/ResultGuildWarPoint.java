/*
 * Holds a guild's war point total, that total with the result bonus included, and the additional
 * bonus points, all bound from JSON.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResultGuildWarPoint {
    @JsonProperty("total_point")
    public long totalPoint;

    @JsonProperty("total_point_include_result_bonus")
    public long totalPointIncludeResultBonus;

    @JsonProperty("additional_bonus_point")
    public long additionalBonusPoint;
}
