package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Result of robbing a rival's building: the PVP result plus the building that was robbed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RobResult extends AbstractPvpResult implements Serializable {

    @JsonProperty("defender_building_id")
    public int mDefenderBuildingID;
    @JsonProperty("defender_building")
    public PlayerBuilding mDefenderBuilding;
}
