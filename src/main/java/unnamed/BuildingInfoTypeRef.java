package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.alliancecity.commandcenter.CommandCenterActivity;
import jp.talveren.rpgplus.common.model.json.AcCommandCenter;

/**
 * Subclassing keeps AcCommandCenter as the type argument, so Jackson can read the command center's
 * building_info at runtime.
 */
public class BuildingInfoTypeRef extends TypeReference<AcCommandCenter> {
    public BuildingInfoTypeRef(CommandCenterActivity.CommandCallback callback) {
    }
}
