package jp.talveren.rpgplus.game.datamodel;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Hometown layout and expansion progress, bound by Jackson from snake_case keys.
 */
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
}
