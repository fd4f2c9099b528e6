/*
 * Places a new building or prop on the player's map. Each constructor builds a placeholder sprite
 * at iso 110,165 facing SE and publishes it as GameHolder.instance.editObject so the player can
 * move it. Rejecting the edit only clears that slot. Accepting it clears the slot, shows a wait
 * dialog and sends a synchronous "buy" or "place_from_inventory" command with this object as the
 * response handler. On success the returned player row is decoded and a load task is started. On
 * error a dialog is shown. Exactly one of building and prop is non-null, and the response handlers
 * use building == null to tell the prop flow apart.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.PlayerAreaEditListener;
import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.data.BuildingParams;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GeneratedPlayerBuildingValues;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerProp;
import jp.talveren.rpgplus.data.PropParam;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class BuildingPlacementCallback implements CommandProtocol, PlayerAreaEditListener {
    /**
     * Held weakly and checked before every UI step, so a finishing or collected activity just ends
     * the flow.
     */
    public final WeakReference<Activity> activityRef;
    public final Building building;
    public final Prop prop;
    /**
     * This is the same placeholder that was put in editObject, kept so the instance knows which
     * sprite it started.
     */
    public final MapSelectionOverlay pendingEdit;

    public BuildingPlacementCallback(Building building, Activity activity) {
        this.prop = null;
        this.building = building;
        activityRef = new WeakReference<>(activity);
        Building buildingRow = this.building;
        PlayerBuilding playerBuilding = new PlayerBuilding();
        // The placeholder gets default generated values and start times set to now, because it is
        // only a local preview and not a server row.
        playerBuilding.mGeneratedPlayerBuildingValues = GeneratedPlayerBuildingValues.getDefaultGeneratedPlayerBuildingValues();
        playerBuilding.mBuildingId = buildingRow.mId;
        playerBuilding.mIsoDirection = "SE";
        playerBuilding.mIsoX = 110;
        playerBuilding.mIsoY = 165;
        playerBuilding.mTimeLastConstructionStarted = new Date();
        playerBuilding.mTimeLastProductionStarted = new Date();
        BuildingSprite placeholder = new BuildingSprite(new PlayerBuildingState(playerBuilding, buildingRow));
        placeholder.refresh(false);
        TexturedQuad tileSprite = placeholder.tileSprite;
        // The glow is only set when refresh produced a tile sprite; a null tile sprite is skipped.
        if (tileSprite != null) {
            tileSprite.glowing = true;
        }

        // The map now treats the placeholder as the object being edited until onAcceptEdit or
        // onRejectEdit clears the slot.
        GameHolder.instance.editObject = placeholder;
        pendingEdit = placeholder;
    }

    public BuildingPlacementCallback(Prop prop, Activity activity) {
        this.building = null;
        this.prop = prop;
        activityRef = new WeakReference<>(activity);
        Prop propRow = this.prop;
        PlayerProp playerProp = new PlayerProp();
        playerProp.mPropId = propRow.mId;
        playerProp.mIsoDirection = "SE";
        playerProp.mIsoX = 110;
        playerProp.mIsoY = 165;

        PropMapObject placeholder = new PropMapObject(playerProp, propRow);
        placeholder.refresh(false);

        GameHolder.instance.editObject = placeholder;
        pendingEdit = placeholder;
    }

    @Override
    public void onAcceptEdit(MapSelectionOverlay edit) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The slot is cleared before the command is sent, so the placeholder stops being the edit
        // target while the server call runs.
        GameHolder.instance.editObject = null;
        if (edit instanceof BuildingSprite) {
            BuildingParams param = new BuildingParams();
            BuildingSprite sprite = (BuildingSprite) edit;
            param.mBuildingId = sprite.buildingInstance.playerBuilding.mBuildingId;
            // Sends where the player dropped it, mX and mY, not the starting 110,165.
            param.mIsoX = sprite.mX;
            param.mIsoY = sprite.mY;
            param.mIsoDirection = sprite.mDirection;
            // A new building is sent as rank 0, not sold and not finished.
            param.mUpgradeRank = 0;
            param.mIsSold = false;
            param.mIsFinished = false;
            ArrayList<Object> parameters = new ArrayList<>();
            parameters.add(param);
            WaitDialog.show(activity);
            // When the player's state already holds an inventory item for this building id, it is
            // placed from inventory; otherwise it is bought.
            if (null != GameDataManager.INSTANCE.playerState.getBuildingItem(sprite.buildingInstance.playerBuilding.mBuildingId)) {
                new Command(activityRef, "place_from_inventory", "buildings.buildings", parameters, Command.SYNCHRONOUS, Integer.toString(param.mBuildingId), this);
            } else {
                new Command(activityRef, "buy", "buildings.buildings", parameters, Command.SYNCHRONOUS, Integer.toString(param.mBuildingId), this);
            }
        } else if(edit instanceof PropMapObject) {
            PropParam param = new PropParam();
            PropMapObject propSprite = (PropMapObject)edit;
            param.mPropId = propSprite.prop.mId;
            param.mIsoX = propSprite.mX;
            param.mIsoY = propSprite.mY;
            param.mIsoDirection = propSprite.mDirection;
            param.mIsSold = false;
            ArrayList<Object> parameters = new ArrayList<>();
            parameters.add(param);
            WaitDialog.show(activity);
            // Props have no inventory check and are always sent as "buy".
            new Command(activityRef, "buy", "props.props", parameters, Command.SYNCHRONOUS, Integer.toString(param.mPropId), this);
        } else {
            // Only the two placeholder types built by the constructors are accepted; any other
            // edit type throws.
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void onRejectEdit(MapSelectionOverlay edit) {
        GameHolder.instance.editObject = null;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // Closes the wait dialog opened in onAcceptEdit before the response is handled.
        WaitDialog.close();
        if(this.building==null) {
            // The return value is read as a map with a "player_prop" entry, converted by the
            // object mapper; a missing entry converts to null and throws below.
            HashMap<?, ?> return_value = (HashMap<?, ?>) response.mReturnValue;
            PlayerProp prop = RPGPlusApplication.getObjectMapper().convertValue(return_value.get("player_prop"), PlayerProp.class);
            if (prop == null) {
                throw new IllegalStateException("Expecintg CCPlayerProp but got null");
            }
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // The prop is loaded from the local database only if the activity is still alive.
                new LoadPropTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), prop).execute(activity);
            }
        } else {
            HashMap<?, ?> return_value = (HashMap<?, ?>) response.mReturnValue;
            PlayerBuilding building = RPGPlusApplication.getObjectMapper().convertValue(return_value.get("player_building"), PlayerBuilding.class);
            if (building==null) {
                // The tutorial is told step 22 is incomplete before the exception is thrown, so it
                // sees the failure first.
                TutorialManager.INSTANCE.notifyIncomplete(22, this);
                throw new IllegalStateException("Expecting CCPlayerBuilding but got null");
            }
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                new BuildingLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), building).execute(activity);
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String errorCode, String errorMessage) {
        // The wait dialog is closed first, even when the activity is gone and nothing else is
        // shown.
        WaitDialog.close();
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        } else {
            if(building==null) {
                // A non-empty error code is shown as the message; an empty one falls back to the
                // generic server error string.
                if(!"".equals(errorCode)) {
                    ErrorDialogs.showDialog(errorCode, activity, null);
                } else {
                    ErrorDialogs.showDialog(activity.getString(R.string.generic_server_error), activity, null);
                }
            } else {
                if (!"".equals(errorCode)) {
                    ErrorDialogs.showDialog(errorCode, activity, null);
                } else {
                    ErrorDialogs.showDialog(activity.getString(R.string.generic_server_error), activity, null);
                }
            }
        }
    }
}
