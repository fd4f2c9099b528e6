/*
 * Jackson type token for reading JSON as AcResearchBuilding; subclassing TypeReference lets
 * Jackson recover the type argument at runtime.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.alliancecity.research.ResearchBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcResearchBuilding;

public class ResearchBuildingTypeRef extends TypeReference<AcResearchBuilding> {
    public ResearchBuildingTypeRef(ResearchBuildingActivity.ContextCommandProtocol activity) {
        super();
    }
}
