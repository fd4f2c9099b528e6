/*
 * Holds one hometown expansion level's duration, money cost and building-area limit, bound by
 * Jackson from JSON.
 */
package jp.talveren.rpgplus.game.datamodel;

import org.codehaus.jackson.annotate.JsonProperty;

public class ExpansionRequirement {

	@JsonProperty("expansion_level")
	public int		mExpansionLevel;

	@JsonProperty("minutes_to_complete")
	public int		mMinutesToComplete;

	@JsonProperty("money_cost")
	public int		mMoneyCost;

	@JsonProperty("max_building_area")
	public int		mMaxBuildingArea;
}
