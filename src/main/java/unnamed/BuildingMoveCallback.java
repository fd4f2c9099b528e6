/*
 * Saves a moved building or prop to the server and rolls the move back if the server rejects it.
 * The constructor shows the wait dialog, copies the map object's current column, row and direction
 * into its player record and sends an update_layout command with itself as the callback.
 * onCommandError puts the sprite, the record and, on a bounded grid, the grid entry back at the
 * original placement. Both outcomes close the wait dialog.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerProp;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.model.MapGrid;

public class BuildingMoveCallback implements CommandProtocol {
    /**
     * Held weakly so a pending command does not keep the activity alive; the error path checks it
     * for null.
     */
    public final WeakReference<Activity> activityRef;
    public MapSelectionOverlay target;
    /**
     * Placement and direction from before the move, used only as the rollback target in
     * onCommandError.
     */
    public final MapArea2 location;
    public final String direction;

    public BuildingMoveCallback(final Activity activity, MapSelectionOverlay tgt,
            MapArea2 originalLocation, String originalDirection) {
        WaitDialog.show(activity);
        this.activityRef = new WeakReference<>(activity);
        this.target = tgt;
        this.location = originalLocation;
        this.direction = originalDirection;

        // Any target that is not a BuildingSprite is cast to PropMapObject, so only these two
        // kinds can be passed without a ClassCastException.
        if (this.target instanceof BuildingSprite) {
            PlayerBuilding lBuilding = ((BuildingSprite) this.target).buildingInstance.playerBuilding;
            lBuilding.mIsoX = ((BuildingSprite) this.target).mX;
            lBuilding.mIsoY = ((BuildingSprite) this.target).mY;
            lBuilding.mIsoDirection = ((BuildingSprite) this.target).mDirection;
        } else {
            ((PropMapObject) this.target).playerProp.mIsoX = ((PropMapObject) this.target).mX;
            ((PropMapObject) this.target).playerProp.mIsoY = ((PropMapObject) this.target).mY;
            ((PropMapObject) this.target).playerProp.mIsoDirection = ((PropMapObject) this.target)
                    .mDirection;
        }
        if (target instanceof BuildingSprite) {
            PlayerBuilding lBuilding = ((BuildingSprite) this.target).buildingInstance.playerBuilding;
            // The parameters come from the record updated just above, so the server gets the new
            // position. Buildings and props go to different services.
            new Command(this.activityRef, "update_layout", "buildings.buildings",
                    Command.makeParams(lBuilding), Command.SYNCHRONOUS,
                    null, this);
        } else {
            PlayerProp lPlayerProp = ((PropMapObject) this.target).playerProp;
            new Command(this.activityRef, "update_layout", "props.props",
                    Command.makeParams(lPlayerProp), Command.SYNCHRONOUS,
                    null, this);
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String errorTitle) {
        Activity activity = this.activityRef.get();
        // An empty message means there is nothing to show, and a collected or finishing activity
        // gets no dialog. The rollback below runs in every case.
        if (activity != null && !activity.isFinishing() && !"".equals(errorMessage)) {
            ErrorDialogs.showDialog(errorMessage, activity, null);
        }
        GameHolder lHolder = GameHolder.instance;
        // Sprite and player data both return to the original column, row and direction. moveTo
        // changes the placement in place, so the area the object was moved to is kept for the grid.
        MapArea2 movedPlacement = target.placement.copy();
        target.moveTo(location.location.mColumn, location.location.mRow);
        target.setDirection(direction);
        if (target instanceof BuildingSprite) {
            PlayerBuilding lBuilding = ((BuildingSprite) this.target).buildingInstance.playerBuilding;
            lBuilding.mIsoX = location.location.mColumn;
            lBuilding.mIsoY = location.location.mRow;
            lBuilding.mIsoDirection = direction;
        } else {
            ((PropMapObject) this.target).playerProp.mIsoX = location.location.mColumn;
            ((PropMapObject) this.target).playerProp.mIsoY = location.location.mRow;
            ((PropMapObject) this.target).playerProp.mIsoDirection = direction;
        }
        MapGrid lGrid = lHolder.map.mGrid;
        // An unbounded grid is left alone, and only the sprite and the record are restored.
        if (lGrid.bounded) {
            lGrid.moveEntity(target, movedPlacement, location);
        }
        // Runs after position and direction are both restored, so the sprite redraws at its
        // original place.
        target.refresh(false);
        WaitDialog.close();
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // The record already holds the new position from the constructor, so success only has to
        // close the dialog.
        WaitDialog.close();
    }
}
