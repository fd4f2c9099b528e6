/*
 * Saves a player's move or rotation of a building or prop on the map. The constructor shows a wait
 * dialog and copies the map object's current iso column, row and direction into its data model. It
 * then sends an "update_layout" command with itself as the callback. On success the dialog is
 * closed. On error, the object, its data model and, in a hometown grid, its grid cell are returned
 * to the area and direction given at construction, then the image is refreshed and the dialog
 * closed. The caller must pass the pre-move area and direction, as they are the only record used
 * for rollback.
 */
package jp.talveren.rpgplus.game.model.area;

import android.app.Activity;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerProp;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.datamodel.PlayerMapObject;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.CCMapPlayerProp;
import jp.talveren.rpgplus.game.model.MapGrid;
import jp.talveren.rpgplus.game.ui.ErrorAlert;
import jp.talveren.rpgplus.model.CCMapArea;

public class ProcessObjectMove implements CommandProtocol {
    /**
     * The moved object, already showing its new place; the error path resets it.
     */
    PlayerMapObject mapObject;
    private final Activity activity;
    /**
     * Pre-move area and direction, read only in the error path.
     */
    private final CCMapArea originalArea;
    private final String originalDirection;

    public ProcessObjectMove(Activity activity, PlayerMapObject mapObject,
                             CCMapArea originalArea, String originalDirection) {
        // block the UI until the server answers, so a failed move can be rolled back
        WaitDialog.show(activity);
        this.activity = activity;
        this.mapObject = mapObject;
        this.originalArea = originalArea;
        this.originalDirection = originalDirection;
        // The code treats every object that is not a CCMapPlayerBuilding as a CCMapPlayerProp, so
        // any other type fails the cast.
        if (mapObject instanceof CCMapPlayerBuilding) {
            PlayerBuilding model = ((CCMapPlayerBuilding) mapObject).mLocalPlayerBuilding.getPlayerBuilding();
            model.mIsoX = ((CCMapPlayerBuilding) mapObject).mIsoX;
            model.mIsoY = ((CCMapPlayerBuilding) mapObject).mIsoY;
            model.mIsoDirection = ((CCMapPlayerBuilding) mapObject).mIsoDirection;
        } else {
            ((CCMapPlayerProp) mapObject).mPlayerProp.mIsoX = ((CCMapPlayerProp) mapObject).mIsoX;
            ((CCMapPlayerProp) mapObject).mPlayerProp.mIsoY = ((CCMapPlayerProp) mapObject).mIsoY;
            ((CCMapPlayerProp) mapObject).mPlayerProp.mIsoDirection = ((CCMapPlayerProp) mapObject).mIsoDirection;
        }
        if (mapObject instanceof CCMapPlayerBuilding) {
            PlayerBuilding playerBuilding = ((CCMapPlayerBuilding) mapObject).mLocalPlayerBuilding.getPlayerBuilding();
            // The command carries the whole building model with the coordinates just copied in;
            // the activity is held weakly, and this object receives the result.
            new Command(new WeakReference<Activity>(activity), "update_layout", "buildings.buildings", Command.makeParams(playerBuilding), true, null, this);
        } else {
            PlayerProp playerProp = ((CCMapPlayerProp) mapObject).mPlayerProp;
            new Command(new WeakReference<Activity>(activity), "update_layout", "props.props", Command.makeParams(playerProp), true, null, this);
        }
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String errorMessage, String title) {
        // An empty message shows no alert, but the rollback below still runs.
        if (!"".equals(errorMessage)) {
            ErrorAlert.displayGenericError(errorMessage, activity);
        }
        CCMapCity mapCity = CCMapCity.getInstance();
        // The view moves back first, using column then row of the saved area.
        this.mapObject.setGridLocation(originalArea.mLocation.mColumn, originalArea.mLocation.mRow);
        this.mapObject.setNewDirection(originalDirection);
        if (this.mapObject instanceof CCMapPlayerBuilding) {
            PlayerBuilding model = ((CCMapPlayerBuilding) mapObject).mLocalPlayerBuilding.getPlayerBuilding();
            // Column maps to mIsoX and row to mIsoY, mirroring the copy made in the constructor.
            model.mIsoX = originalArea.mLocation.mColumn;
            model.mIsoY = originalArea.mLocation.mRow;
            model.mIsoDirection = originalDirection;
        } else {
            ((CCMapPlayerProp) mapObject).mPlayerProp.mIsoX = originalArea.mLocation.mColumn;
            ((CCMapPlayerProp) mapObject).mPlayerProp.mIsoY = originalArea.mLocation.mRow;
            ((CCMapPlayerProp) mapObject).mPlayerProp.mIsoDirection = originalDirection;
        }
        MapGrid grid = mapCity.mAreaModel.mGrid;
        // Only a hometown grid tracks cells, so only there is the object moved from its current
        // area back to the original.
        if (grid.mIsHometown) {
            grid.move(this.mapObject, this.mapObject.mMapArea, originalArea);
        }
        // Refreshed after location and direction are both reset, so the image matches the restored
        // state.
        this.mapObject.updateImage(false);
        // unpause the UI.
        WaitDialog.close();
    }

    /**
     * The model already holds the new layout, so success only has to release the UI.
     */
    @Override
    public void onCommandSuccess(CommandResponse response) {
        // unpause the UI.
        WaitDialog.close();
    }
}
