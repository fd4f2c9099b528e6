/*
 * Adds to the base building the resource production running now and the player's resource data,
 * both bound through Jackson annotations.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AcResourceBuilding extends AcBaseBuilding implements Serializable {

    @JsonProperty("current_production")
    public AcGuildProduceAcResource currentProduction;
    @JsonProperty("player_ac05_resources")
    public PlayerAc05Resources      playerAc05Resources;
}
