package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;

/**
 * Simple TypeReference to ease Alliance city jackson building deserialization.
 */
public class AcGuildUpgradeBuildingListReference extends TypeReference<ArrayList<AcGuildUpgradeBuilding>> {
    /**
     * The protocol argument is ignored; only the captured list type matters to Jackson.
     */
    public AcGuildUpgradeBuildingListReference(ConstructBuildingFragment.ConstructCommandProtocol protocol) {
    }
}
