/*
 * Adds to the base building the research in progress and the researches on offer. The researches
 * on offer are grouped into three lists under the JSON keys Resources, Time and Boosts, and
 * everything is bound only through Jackson annotations.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class AcResearchBuilding extends AcBaseBuilding implements Serializable {

    @JsonProperty("active_research")
    public AcGuildResearchActive activeResearch;
    @JsonProperty("research_list")
    public AcGuildResearchList   researchList;

    public class AcGuildResearchList implements Serializable {

        @JsonProperty("Resources")
        public ArrayList<AcGuildResearch> resources;
        @JsonProperty("Time")
        public ArrayList<AcGuildResearch> time;
        @JsonProperty("Boosts")
        public ArrayList<AcGuildResearch> boosts;
    }
}
