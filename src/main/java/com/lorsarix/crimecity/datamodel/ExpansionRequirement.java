/*
 * Binds one expansion step from JSON: its level, maximum building area, money cost and minutes
 * needed to complete.
 */
package com.lorsarix.crimecity.datamodel;

import org.codehaus.jackson.annotate.JsonProperty;

public class ExpansionRequirement {
    @JsonProperty("expansion_level")
    public int mExpansionLevel;
    @JsonProperty("max_building_area")
    public int mMaxBuildingArea;
    @JsonProperty("money_cost")
    public int mMoneyCost;
    @JsonProperty("minutes_to_complete")
    public int mMinutesToComplete;
}
