package jp.talveren.rpgplus.game.activities.store;

import android.app.Activity;

import java.util.HashMap;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

/**
 * Receives the reply to the instant-construction command. Both outcomes close the wait dialog and
 * dismiss the popup.
 */
class ConstructionDeniedPopup$3
implements CommandProtocol {
    final ConstructionDeniedPopup popup;
    final Activity activity;
    
    ConstructionDeniedPopup$3(final ConstructionDeniedPopup popup, final Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }
    
    @Override
    public void onCommandError(final CommandResponse response, final String errorMessage, final String title) {
        WaitDialog.close();
        // An empty message shows no alert, but the popup still closes.
        if (!"".equals(errorMessage)) {
            ErrorAlert.displayGenericError(errorMessage, this.activity);
        }
        this.popup.dismiss();
    }
    
    @Override
    public void onCommandSuccess(final CommandResponse response) {
        WaitDialog.close();
        final HashMap<String, Object> returnMap = ((HashMap<String, Object>)response.mReturnValue);
        // The reply is a map whose "player_building" entry is converted to a PlayerBuilding.
        final PlayerBuilding playerBuilding = RPGPlusApplication.getObjectMapper().convertValue(returnMap.get("player_building"), PlayerBuilding.class);
        // The local building is updated before the area manager is told, so the completion call
        // sees the server's values.
        this.popup.mapPlayerBuilding.mLocalPlayerBuilding.updateWith(playerBuilding);
        CCMapCity.getInstance().mPlayerAreaMgr.onConstructionCompleted(this.popup.mapPlayerBuilding);
        this.popup.dismiss();
    }
}
