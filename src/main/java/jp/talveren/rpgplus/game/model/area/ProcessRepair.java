/*
 * Asks the server to repair a player building. The constructor sends an asynchronous "repair"
 * command with the building's object id, a freshly created stats delta and no callback, using the
 * id as the dedupe key, e.g. "42".
 */
package jp.talveren.rpgplus.game.model.area;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import unnamed.PlayerStatsDelta;

public class ProcessRepair {
    public ProcessRepair(CCMapPlayerBuilding playerBuilding) {
        PlayerStatsDelta delta = new PlayerStatsDelta();
        int mPlayerBuildingId = playerBuilding.mObjectId;
        new Command(null, "repair",
                "buildings.buildings",
                Command.makeParams(Integer.valueOf(playerBuilding.mObjectId), null),
                delta,
                true,
                Command.ASYNCHRONOUS,
                "" + mPlayerBuildingId,
                null);
    }
}
