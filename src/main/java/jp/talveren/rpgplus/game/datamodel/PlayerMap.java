/*
 * Holds a hometown's expansion layout, the current and next expansion requirements, when an
 * expansion started and the initial map id, bound by Jackson from JSON. The static from() methods
 * copy the data-layer versions of the map and its requirements into these types.
 */
package jp.talveren.rpgplus.game.datamodel;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class PlayerMap {
	
	@JsonProperty("expansion_map")
	public List<List<Integer>> mExpansionMap;
	
	@JsonProperty("current_hometown_expansion")
	public ExpansionRequirement currentExpansionRequirement;
	
	@JsonProperty("next_hometown_expansion")
	public ExpansionRequirement nextExpansionRequirement;

	@JsonProperty("expansions")
	public List<List<Integer>> mExpansions;
	
	@JsonProperty("time_expansion_started")
	public Date mTimeExpansionStarted;
	
	@JsonProperty("initial_map_id")
	public int mInitialMapId;

	/**
	 * Copies a map bound by the data layer into this type; null stays null.
	 */
	public static PlayerMap from(jp.talveren.rpgplus.data.PlayerMap source) {
		// A null source gives a null map.
		if (source == null) {
			return null;
		}
		PlayerMap map = new PlayerMap();
		// The lists and the Date are assigned by reference, so this map and the source share them,
		// while the requirements become new objects.
		map.mExpansionMap = source.mExpansionMap;
		// The source's expansionRequirement field fills this class's currentExpansionRequirement.
		map.currentExpansionRequirement = from(source.expansionRequirement);
		map.nextExpansionRequirement = from(source.nextExpansionRequirement);
		map.mExpansions = source.mExpansions;
		map.mTimeExpansionStarted = source.mTimeExpansionStarted;
		map.mInitialMapId = source.mInitialMapId;
		return map;
	}

	/**
	 * Copies the four requirement fields into a new object; a null source gives null.
	 */
	private static ExpansionRequirement from(jp.talveren.rpgplus.data.ExpansionRequirement source) {
		if (source == null) {
			return null;
		}
		ExpansionRequirement requirement = new ExpansionRequirement();
		requirement.mExpansionLevel = source.mExpansionLevel;
		requirement.mMinutesToComplete = source.mMinutesToComplete;
		requirement.mMoneyCost = source.mMoneyCost;
		requirement.mMaxBuildingArea = source.mMaxBuildingArea;
		return requirement;
	}
}
