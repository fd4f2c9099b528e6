/*
 * Requests the expansion of one map tile. The constructor reads the next expansion requirement
 * from the current PlayerMap and sends "expand_area" with the tile's grid indices, that
 * requirement's money cost, a literal 0 and the map's initial id. On success, the "player_map"
 * entry of the response is converted into a new PlayerMap and replaces the stored one. Then
 * GLEditor expands the hood, the controller moves to the Hood state, the wait dialog closes and
 * the expand dialog is shown. On error it shows the server message, or a generic server error when
 * the message is empty.
 */
package com.lorsarix.crimecity.activities.map;

import android.app.Activity;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.activities.map.dialog.ExpansionDialogManager;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.controller.MapViewController;
import com.lorsarix.crimecity.datamodel.ExpansionRequirement;
import com.lorsarix.crimecity.datamodel.PlayerMap;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.model.area.GLEditor;
import com.lorsarix.crimecity.game.model.area.loading.MWExpansionTile;
import com.lorsarix.crimecity.ui.ErrorAlert;

import java.util.HashMap;

import jp.talveren.modernwar.R;

public class ExpandTileCommand implements CommandProtocol {
    private Activity mActivity;
    private MapViewController mController;

    public ExpandTileCommand(Activity activity, MapViewController controller, MWExpansionTile tile) {

        mActivity = activity;
        mController = controller;
        CCGameInformation gameInfo = CCGameInformation.getInstance();
        PlayerMap playerMap = gameInfo.mPlayerMap;

        // The cost is read from the map before the request, so it reflects the requirement known
        // on the client at that moment.
        ExpansionRequirement reqs = playerMap.nextExpansionRequirement;
        WaitDialog.show(mActivity);
        // Parameters are positional: X index, Y index, money cost, 0, initial map id, in that
        // order.
        new CCCommand("expand_area", "profile.profile",
                CCCommand.makeParams(
                        tile.mIndexX,
                        tile.mIndexY,
                        reqs.mMoneyCost,
                        0,
                        playerMap.mInitialMapId), true, null, this);

    }

    @Override
    public void onCommandSuccess(CCCommandResponse commandResponse) {
        CCGameInformation gameInfo = CCGameInformation.getInstance();

        @SuppressWarnings("unchecked")
        HashMap<String, Object> returnValue = (HashMap<String, Object>) commandResponse.mReturnValue;
        // The object mapper turns the untyped response map into a PlayerMap.
        PlayerMap newPlayerMap = CrimeCityApplication.getObjectMapper().convertValue(returnValue.get("player_map"), PlayerMap.class);

        // commit server side changes client side
        gameInfo.mPlayerMap = newPlayerMap;
        GLEditor.expandHood();
        mController.transitionTo(MapViewController.State.Hood);
        // The wait dialog stays up until the state transition has been requested.
        WaitDialog.close();
        ExpansionDialogManager.showExpandDialog(mActivity);
    }

    @Override
    public void onCommandError(CCCommandResponse commandResponse, String errorMessage, String title) {
        WaitDialog.close();
        if (!"".equals(errorMessage)) {
            ErrorAlert.displayGenericError(errorMessage, mActivity);
        } else {
            ErrorAlert.displayGenericError(mActivity.getString(R.string.generic_server_error), mActivity);
        }
    }

}
