/*
 * Adds to the base building model the current material production, bound from the key
 * current_production.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AcMaterialBuilding extends AcBaseBuilding implements Serializable {
    @JsonProperty("current_production")
    public AcGuildProduceAcMaterial currentProduction;

    public AcMaterialBuilding() {

    }
}
