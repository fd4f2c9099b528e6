/*
 * Captures the generic type ArrayList<AcGuildUpgradeBuilding> as a Jackson TypeReference, so a
 * JSON array can be bound to that list type despite type erasure.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.alliancecity.upgrade.BuildingUpgradeActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;

/**
 * ListTypeReference for the AcGuildUpgradeBuilding
 *
 */
public class GuildUpgradeBuildingListType extends TypeReference<ArrayList<AcGuildUpgradeBuilding>> {

    public GuildUpgradeBuildingListType(final BuildingUpgradeActivity.CommandCallback commandCallback) {}

}
