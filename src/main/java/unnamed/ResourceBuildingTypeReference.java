/*
 * Jackson type token for reading JSON into AcResourceBuilding; as a subclass of TypeReference, it
 * keeps the generic type available at runtime. The constructor argument is ignored.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.alliancecity.resource.ResourceBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcResourceBuilding;

public class ResourceBuildingTypeReference extends TypeReference<AcResourceBuilding> {
	public ResourceBuildingTypeReference(ResourceBuildingActivity.ResourceBuildingCommandHandler activity) { }
}
