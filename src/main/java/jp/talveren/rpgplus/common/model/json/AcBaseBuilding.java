package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;

/**
 * What every alliance city building screen gets from the server: the building, its level and
 * the next level's upgrade, the alliance's resources and materials after the request, and the
 * building's bonuses.
 */
public class AcBaseBuilding implements Serializable {

    @JsonProperty("ac_building_id")
    public int               acBuildingId;
    @JsonProperty("level")
    public int               buildingLevel;
    @JsonProperty("max_level")
    public int               maxLevel;
    @JsonProperty("next_upgrade")
    public AcBuildingUpgrade nextUpgrade;
    @JsonProperty("ac_resources")
    public AcResources       acResources;
    @JsonProperty("ac_materials")
    public AcMaterials       acMaterials;
    /** The building's bonuses; empty when the JSON has none. */
    @JsonProperty("bonuses")
    public ArrayList<AcResponseBonus> bonuses = new ArrayList<AcResponseBonus>();

    public AcBaseBuilding() {
    }
}
