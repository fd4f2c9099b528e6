/*
 * Command callback that stores the alliance city info returned by the server in the shared game
 * data. The host activity passed in is not kept, and errors are ignored.
 */
package unnamed;

import jp.talveren.rpgplus.common.model.json.AcInfoResult;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class AllianceCityInfoProtocol implements CommandProtocol {
    public AllianceCityInfoProtocol(final MapViewActivity host) {

    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        AcInfoResult result = (AcInfoResult) response.mReturnValue;
        GameDataManager.INSTANCE.setAllianceCityInfo(result.allianceCityInfo);
    }

    @Override
    public void onCommandError(CommandResponse cr, String msg, String detail) {
    }
}
