/*
 * Holds the money cost, building area limit and completion time of one expansion, filled by
 * Jackson or from a decoded map.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class HoodExpansion {

    public HoodExpansion() { }

    /**
     * Each value is cast to Integer and unboxed, so a missing key throws NullPointerException.
     */
    public HoodExpansion(Map<String, Object> map) {
        mMoneyCost = (Integer) map.get("money_cost");
        mMaxBuildingArea = (Integer) map.get("max_building_area");
        mMinutesToComplete = (Integer) map.get("time_to_complete");
    }

    @JsonProperty("money_cost")
    public int mMoneyCost;

    @JsonProperty("max_building_area")
    public int mMaxBuildingArea;

    @JsonProperty("time_to_complete")
    public int mMinutesToComplete;
}
