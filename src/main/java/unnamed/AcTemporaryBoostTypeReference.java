/*
 * Jackson type token for reading JSON into AcTemporaryBoostBuilding.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcTemporaryBoostBuilding;

/**
 * Subclassing TypeReference keeps the generic argument in the class signature, where Jackson can
 * read it at run time.
 */
public class AcTemporaryBoostTypeReference extends TypeReference<AcTemporaryBoostBuilding> {
    public AcTemporaryBoostTypeReference(TemporaryBoostBuildingActivity.CommandHandler commandHandler) {
        super();
    }
}
