/*
 * Binds a player's map from JSON: the initial map id, two nested integer lists, the time an
 * expansion started as a Date, and ExpansionRequirement objects for the current and next hometown
 * expansions.
 */
package com.lorsarix.crimecity.datamodel;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class PlayerMap {
    @JsonProperty("initial_map_id")
    public int mInitialMapId;

    @JsonProperty("expansion_map")
    public List<List<Integer>> mExpansionMap;

    @JsonProperty("expansions")
    public List<List<Integer>> mExpansions;

    @JsonProperty("time_expansion_started")
    public Date mTimeExpansionStarted;

    @JsonProperty("next_hometown_expansion")
    public ExpansionRequirement nextExpansionRequirement;

    @JsonProperty("current_hometown_expansion")
    public ExpansionRequirement currentExpansionRequirement;

}
