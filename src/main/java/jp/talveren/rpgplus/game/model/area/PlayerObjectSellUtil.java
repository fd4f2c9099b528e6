package jp.talveren.rpgplus.game.model.area;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.CCMapPlayerProp;
import jp.talveren.rpgplus.game.ui.ErrorAlert;
import jp.talveren.rpgplus.model.PlayerListData;
import jp.talveren.rpgplus.model.area.GLEditor;

import unnamed.WaitDialog;

/**
 * Sells one placed building or prop of the player. On success the money earned floats above the
 * object, and the object leaves the map and the player's data.
 */
public class PlayerObjectSellUtil {
    MapViewActivity mMapViewActivity;
    boolean mIsPlayerBuilding;
    CCMapObject mMapObject;

    public PlayerObjectSellUtil(CCMapPlayerBuilding playerBuilding, MapViewActivity mva) {
        mMapObject = playerBuilding;
        mIsPlayerBuilding = true;
        mMapViewActivity = mva;
    }

    public PlayerObjectSellUtil(CCMapPlayerProp playerProp, MapViewActivity mva) {
        mMapObject = playerProp;
        mIsPlayerBuilding = false;
        mMapViewActivity = mva;
    }

    /**
     * Sends a "sell" command with the object id to the building or prop service, depending on
     * how this was constructed.
     */
    public void sellPlayerObject(Context context) {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(mMapObject.mObjectId);
        String service = null;
        if (mIsPlayerBuilding) {
            service = "buildings.buildings";
        }
        else {
            service = "props.props";
        }
        WaitDialog.show(context);
        new Command(new WeakReference<Context>(context), "sell", service, params, true, String.valueOf(mMapObject.mObjectId),
                onSellCommandStatus);
    }

    private CommandProtocol onSellCommandStatus = new CommandProtocol() {
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            @SuppressWarnings("unchecked")
            HashMap<String, Object> returnValueMap = (HashMap<String, Object>) response.mReturnValue;
            boolean sellSuccessful = (Boolean) returnValueMap.get("success");
            int moneyEarned = (Integer) returnValueMap.get("money_earned");
            if (sellSuccessful) {
                CCPlayerAreaManager.showMoneyText(mMapObject, mMapViewActivity, moneyEarned);

                CCMapCity city = CCMapCity.getInstance();
                // removeObject also takes the object off the grid.
                city.mAreaModel.removeObject(mMapObject);
                if (mIsPlayerBuilding) {
                    // For buildings, the manager is told after the model and player lists drop
                    // the building, so no timer still refers to it.
                    PlayerListData.getInstance().getPlayerById(CCGameInformation.getInstance().mActivePlayer.getPlayerID())
                            .removeLocalPlayerBuilding(((CCMapPlayerBuilding) mMapObject).mLocalPlayerBuilding);
                    city.mPlayerAreaMgr.onBuildingSold((CCMapPlayerBuilding) mMapObject);
                }
                else {
                    CCGameInformation.getInstance().mPlayerProps.remove(((CCMapPlayerProp) mMapObject).mPlayerProp);
                }
                // Cleared so drawObjects no longer draws the sold object as the temporary
                // selection.
                city.mTempSelected = null;
                GLEditor.removeObject(mMapObject, city.mAreaModel.mAreaView);
            }
        }

        public void onCommandError(CommandResponse response, String errorMessageString, String errorMessageDialogHeader) {
            WaitDialog.close();
            // An empty message falls back to the generic server error text.
            if(!"".equals(errorMessageString))
                ErrorAlert.displayGenericError(errorMessageString,mMapViewActivity);
            else
               ErrorAlert.displayGenericError(mMapViewActivity.getString(R.string.generic_server_error),mMapViewActivity);
        }
    };
}
