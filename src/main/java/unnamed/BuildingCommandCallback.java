/*
 * Handles the server reply to a building command started from a CantConstructPopup. On success it
 * turns the returned player_building entry into a PlayerBuilding, stores it on the popup's
 * building and has the building manager finish construction. On error it shows an error dialog
 * when the filter is not empty. Both paths close the wait dialog first and dismiss the popup last.
 */
package unnamed;

import android.app.Activity;

import java.util.HashMap;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class BuildingCommandCallback implements CommandProtocol {

    public final CantConstructPopup dialog;
    public final Activity activity;

    public BuildingCommandCallback(CantConstructPopup cantBuildPopup, Activity activity) {
        dialog = cantBuildPopup;
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCommandSuccess(CommandResponse response) {

        WaitDialog.close();

        // The return value is cast to a map without a check; its player_building entry is
        // converted by the shared object mapper.
        HashMap<String, Object> returnValue = (HashMap<String, Object>) response.mReturnValue;
        PlayerBuilding newBuilding = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("player_building"),
                PlayerBuilding.class);
        CantConstructPopup.getBuildingInfo(dialog).buildingInstance.update(newBuilding);

        // The building manager completes the construction only after the new data is stored on the
        // building.
        GameHolder.instance.buildingManager.finishConstruction(CantConstructPopup.getBuildingInfo(dialog));

        dialog.dismiss();
    }

    @Override
    public void onCommandError(CommandResponse response, String filter, String message) {
        
        WaitDialog.close();
        
        // An empty filter shows no error dialog, but the popup is still dismissed below.
        if (!"".equals(filter)) {
            ErrorDialogs.showDialog(filter, this.activity, null);
        }

        dialog.dismiss();
    }
}
