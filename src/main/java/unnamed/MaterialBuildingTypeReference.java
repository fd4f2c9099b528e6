/*
 * Gives Jackson the type AcMaterialBuilding through its TypeReference superclass, so JSON can be
 * bound to that class.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcMaterialBuilding;

/**
 * TypeReference for MaterialBuilding.
 *
 */
public class MaterialBuildingTypeReference extends TypeReference<AcMaterialBuilding> {

    public MaterialBuildingTypeReference(final MaterialBuildingActivity.WeakContextCommandProtocol protocol) {}

}
