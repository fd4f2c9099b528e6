/*
 * Command callback that passes the alliance city info from a successful server response to the
 * game data manager. A failed command leaves that state unchanged.
 */
package unnamed;

import jp.talveren.rpgplus.common.model.json.AcInfoResult;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class AllianceInfoProtocol implements CommandProtocol {

    public final GameDataManager listener;

    public AllianceInfoProtocol(MapViewActivity activity, GameDataManager listener) {
        this.listener = listener;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // Casts the return value to AcInfoResult, so any other payload type throws a
        // ClassCastException.
        this.listener.setAllianceCityInfo(((AcInfoResult) response.mReturnValue).allianceCityInfo);
    }

    @Override
    public void onCommandError(CommandResponse response, String errorClass, String message) {
    }
}
