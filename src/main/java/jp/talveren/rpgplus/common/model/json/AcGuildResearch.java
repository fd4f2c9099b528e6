/*
 * Plain data model for one guild research entry, holding its level, maximum level, research id and
 * upgrade id, bound by Jackson from snake_case JSON keys.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AcGuildResearch implements Serializable {
    @JsonProperty("level")
    public int    level;
    @JsonProperty("max_level")
    public int    maxLevel;
    @JsonProperty("research_id")
    public int    researchId;
    @JsonProperty("research_upgrade_id")
    public int    researchUpgradeId;

    public AcGuildResearch() {

    }
}
