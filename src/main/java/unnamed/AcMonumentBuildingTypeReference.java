/*
 * Supplies a Jackson TypeReference whose generic argument is AcMonumentBuilding, so
 * deserialization can target that class.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.alliancecity.monument.MonumentBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcMonumentBuilding;

public class AcMonumentBuildingTypeReference extends TypeReference<AcMonumentBuilding> {
    public AcMonumentBuildingTypeReference(MonumentBuildingActivity.BuildingInfoProtocol buildingInfoProtocol) {
        super();
    }
}
