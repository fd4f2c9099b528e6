package unnamed;

import android.app.Dialog;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Iterator;

import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.data.CollectRequest;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.activities.map.MapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.model.area.AreaModel;

public class MapTapHandler extends MapGestureHandler {
    public final HoodMapViewController owner;
    public final MotionEvent touchEvent;

    public MapTapHandler(HoodMapViewController owner, MapView mapView, MapObject target, float startX, float startY, MotionEvent touchEvent) {
        super(mapView, target, startX, startY);
        this.owner = owner;
        this.touchEvent = touchEvent;
    }

    @Override
    public void onTap(int i) {
        // Nothing happens once the map activity is no longer alive.
        if (!this.owner.activity.isActivityAlive()) {
            return;
        }
        MapObject target = this.target;
        if (target != null) {
            if ((target instanceof BuildingSprite)) {
                BuildingSprite buildingSprite = (BuildingSprite) target;
                PlayerBuildingState buildingInstance = buildingSprite.buildingInstance;
                // Damage takes precedence. A damaged building that is not a money building is
                // repaired, while a damaged money building falls through to the next checks.
                if ((buildingInstance.isDamaged()) && (!buildingInstance.isMoney())) {
                    GameHolder.instance.buildingManager.repair((BuildingSprite) this.target, this.owner.activity);
                } else if (buildingInstance.isNonProductive()) {
                    BuildingManager buildingManager = GameHolder.instance.buildingManager;
                    BuildingSprite buildingSprite2 = (BuildingSprite) this.target;
                    MapViewActivity mapActivity = this.owner.activity;
                    // The collect request may be null, in which case no command is built. The
                    // goals alert and tutorial step are updated either way.
                    CollectRequest collectRequest = buildingManager.collect((buildingSprite2), mapActivity, true, true);
                    if (collectRequest != null) {
                        PlayerStatsDelta playerStatsDelta = new PlayerStatsDelta();
                        playerStatsDelta.money += collectRequest.harvestQuantity;
                        Command collectCommand = new Command((new WeakReference(mapActivity)), "collect_all", "buildings.buildings", Command.makeParams(Command.makeParams(collectRequest)), (playerStatsDelta), true, Command.ASYNCHRONOUS, "", null);
                        if (collectRequest.completedGoal) {
                            new PlayerSyncProtocol((new WeakReference(mapActivity)));
                        }
                    }
                    this.owner.activity.updateGoalsAlert();
                    TutorialManager.INSTANCE.onStepCompleted(17, this);
                } else {
                    HoodMapViewController mapViewController = this.owner;
                    this.target.hide();
                    RPGCamera camera = GameServices.camera;
                    // The dialog is anchored at the tile sprite's screen center when that sprite
                    // exists and is ready. Otherwise it is anchored at the building's own screen
                    // position.
                    PointF centerOrOrientation = buildingSprite.tileSprite != null && buildingSprite.tileSprite.ready ? buildingSprite.tileSprite.getScreenCenter(camera) : ((BuildingSprite) this.target).getScreenPosition();
                    (new HoodBuildingDialog(mapViewController, mapViewController.activity, (BuildingSprite) this.target)).moveTo((centerOrOrientation)).show();
                    if (buildingSprite.buildingInstance.building.mName.equalsIgnoreCase("Barracks")) {
                        TutorialManager.INSTANCE.onStepCompleted(23, this);
                    }
                }
            } else {
                HoodMapViewController mapViewController = this.owner;
                this.target.hide();
                // Any non-building target is cast to PropMapObject, so every other MapObject
                // reaching here must be one.
                PointF centerOrOrientation = this.target.getRenderPosition();
                (new PropMenuDialog(mapViewController, mapViewController.activity, (PropMapObject) this.target)).moveTo((centerOrOrientation)).show();
            }
        } else {
            RPGCamera camera = GameServices.camera;
            MotionEvent motionEvent = this.touchEvent;
            float worldX = TileMath.pixelXToWorld(motionEvent.getX());
            float mZoom = camera.mZoom;
            // Converts screen x to world x. The pixel value goes to world units and is then scaled
            // and shifted by the camera. With worldX 400, zoom 2 and camera x 100, the result is
            // 400 / 2 - 100 / 2 = 150.
            float x = worldX / mZoom - camera.mX / mZoom;
            float y = (TileMath.pixelYToWorld(motionEvent.getY()));
            // y goes from pixels to world units, then through the camera, and is negated before
            // the tile lookup.
            y = -TileMath.pixelYToCameraY(y, camera);
            PointF point = new PointF(x, y);
            ExpansionOverlay expansionarea = TiledGround.instance.findTileAt(point);
            String tileMessage = "tile touched: " + expansionarea;
            // The expansion path needs all four conditions: the controller has been entered, a
            // tile was found, the tile is in state 2 and the tutorial is finished. Otherwise the
            // tap may walk the avatar.
            if (this.owner.entered && expansionarea != null && (expansionarea.state == 2) && TutorialManager.INSTANCE.isFinished()) {
                // Every tile's highlight is cleared first, so at most the tile highlighted below
                // stays lit.
                Iterator<ExpansionOverlay> iterator = TiledGround.instance.tiles.iterator();
                while (iterator.hasNext()) {
                    iterator.next().highlighted = false;
                }
                GameDataManager gameState = GameDataManager.INSTANCE;
                Date date = gameState.playerState.player.mExpansionTimeStarted;
                // A start time that is set and nonzero routes to DialogHelper's expansion dialog
                // instead of a new dialog for this tile.
                if (date != null && date.getTime() != 0L) {
                    String progressMessage = "showing in expansion in progress dialog " + gameState.playerState.player.mExpansionTimeStarted + " " + gameState.playerState.player.mExpansionTimeStarted.getTime();
                    DialogHelper.showExpansionDialog(this.owner.activity);
                } else {
                    expansionarea.highlighted = true;
                    MapViewActivity mapViewActivity = this.owner.activity;
                    WeakReference<Dialog> dialogWeakReference = DialogHelper.activeDialogRef;
                    ConfirmDialog expansionDialog = null;
                    // A new dialog is built only when no dialog is tracked as active, meaning
                    // there is no reference or a cleared one. Otherwise nothing is shown, though
                    // the tile stays highlighted.
                    if (dialogWeakReference == null || (dialogWeakReference.get() == null)) {
                        Date date1 = GameDataManager.INSTANCE.playerState.player.mExpansionTimeStarted;
                        if (date1 != null && (date1.getTime() != 0L)) {
                            expansionDialog = new HoodExpansionDialog(mapViewActivity);
                        } else {
                            expansionDialog = new ExpansionDialog(mapViewActivity, expansionarea);
                        }
                    }
                    if (expansionDialog != null) {
                        expansionDialog.show();
                    }
                }
            } else {
                if (this.owner.selectionEnabled) {
                    // The start point becomes a tile whose y is the row and x the column. With
                    // selection disabled, the tap does nothing.
                    PointF rowCol = TileMath.screenToTile(this.startX, this.startY, camera);
                    CCMapLocation location = (new CCMapLocation((int) rowCol.y, (int) rowCol.x));
                    AreaScene areaModel = GameHolder.instance.map;
                    if (areaModel != null) {
                        // The avatar moves only when a map is loaded and the tile is walkable.
                        if (areaModel.mGrid.isWalkable(location)) {
                            areaModel.mAvatar.walkTo(location);
                        }
                    }
                }
            }
        }
    }
}
