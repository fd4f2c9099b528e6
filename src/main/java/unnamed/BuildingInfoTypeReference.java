package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.alliancecity.store.StoreBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcStoreBuilding;

/**
 * Subclassing keeps AcStoreBuilding as the type argument, so Jackson can read the generic type
 * at runtime.
 */
public class BuildingInfoTypeReference extends TypeReference<AcStoreBuilding> {
	public BuildingInfoTypeReference(StoreBuildingActivity.BuildingInfoCallback callback) { }
}
