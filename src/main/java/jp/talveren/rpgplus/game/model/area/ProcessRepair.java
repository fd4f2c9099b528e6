package jp.talveren.rpgplus.game.model.area;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.model.LocalPlayerDelta;

public class ProcessRepair {
    /**
     * Only the building id is sent, with an empty delta so nothing changes locally. The dedupe key
     * is the bare id, e.g. "42".
     */
    public ProcessRepair(CCMapPlayerBuilding playerBuilding) {
        LocalPlayerDelta delta = new LocalPlayerDelta();
        int mPlayerBuildingId = playerBuilding.mObjectId;
        new Command("repair",
                "buildings.buildings",
                Command.makeParams(Integer.valueOf(playerBuilding.mObjectId), null),
                delta,
                true,
                false,
                "" + mPlayerBuildingId,
                null);
    }
}
