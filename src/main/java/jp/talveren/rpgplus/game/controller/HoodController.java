/*
 * Drives the player's own neighborhood mode on the map. Entering registers this as the city's hood
 * command runner, shows the hood views and starts the player area manager; exiting or reset stops
 * the manager and unregisters it. The constructor builds six sub-controllers that share the
 * mControllers map. Each touch gets a camera manipulator whose onSelect picks one action: harvest
 * or repair a tapped building, open a building or prop dialog, open an expansion dialog for a
 * purchasable ground tile, or walk the avatar to a walkable tile.
 */
package jp.talveren.rpgplus.game.controller;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Date;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.controller.BlockInputController;
import jp.talveren.rpgplus.controller.manipulator.CameraManipulator;
import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.map.CCMapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.map.dialog.ExpansionDialogManager;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.controller.popup.BuildingDialog;
import jp.talveren.rpgplus.game.controller.popup.PropDialog;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.datamodel.PlayerMapObject;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.CCMapPlayerProp;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.model.area.loading.ExpansionTile;
import jp.talveren.rpgplus.game.model.area.loading.Ground;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.model.area.GLEditor;
import jp.talveren.rpgplus.common.ui.UICommand;
import jp.talveren.rpgplus.common.ui.UICommandRunner;

public class HoodController extends MapViewController implements UICommandRunner {

	/**
	 * Set to the tapped object when its dialog opens, and cleared to null on each onEnter.
	 */
	public CCMapObject mSelected;
	/**
	 * Gates the expansion-tile branch of a ground tap; set true on each onEnter.
	 */
	public boolean mExpansionEnabled;

	public HoodController(MapViewActivity mapViewActivity, CCMapView cityView) {
		super(State.Hood, mapViewActivity, cityView);
		// No reference to these sub-controllers is kept here; each one is handed the shared
		// mControllers map.
		new BlockInputController(mapViewActivity, cityView, mControllers);
		new AreaController(mapViewActivity, cityView, mControllers);
		new HoodLayoutController(mapViewActivity, cityView, mControllers);
		new RivalHoodController(mapViewActivity, cityView, mControllers);
		new NeighborHoodController(mapViewActivity, cityView, mControllers);
		new ExpansionController(mapViewActivity, cityView, mControllers);
	}

	@Override
	public void onEnter(Object... payload) {
		CCMapCity city = CCMapCity.getInstance();
		// Paired with reset(), which sets the runner back to null, so each entry should be matched
		// by an exit or reset.
		city.setHoodCommandRunner(this);
		showViews(R.id.hood_mode);
		GLEditor.reSortSubdivision(city.mAreaModel.mAreaView);
		city.mPlayerAreaMgr.start(mMapViewActivity);
		// Clears any selection left over from an earlier visit to this mode.
		mSelected = null;
		mExpansionEnabled = true;
	}

	@Override
	public void onExit() {
		// Runs reset() first so the area manager is stopped before the hood views are hidden.
		reset();
		hideViews(R.id.hood_mode);
	}

	@Override
	public void reset() {
		CCMapCity city = CCMapCity.getInstance();
		// stop the player area manager
		if (city.mPlayerAreaMgr != null) {
			city.mPlayerAreaMgr.stop();
		}
		city.setHoodCommandRunner(null);
	}

	@Override
	protected Manipulator getManipulatorFor(final MotionEvent event) {
		final CCMapObject found = findTargetFor(event);
		// Only player-owned objects become tap targets; any other hit, or a miss, leaves target
		// null so the tap falls through to the ground branch.
		final CCMapObject target = found instanceof PlayerMapObject ? (PlayerMapObject) found : null;

		return new CameraManipulator(mView, target, event.getX(), event.getY()) {
			@Override
			public void onSelect(int tapCount) {
				if (mTarget != null) {
					if (mTarget instanceof CCMapPlayerBuilding) {
						CCMapPlayerBuilding b = (CCMapPlayerBuilding) mTarget;
						LocalPlayerBuilding building = b.mLocalPlayerBuilding;
						// Harvest takes precedence over repair, and either one skips the selection
						// and the dialog.
						if (building.isHarvestable()) {
							CCMapCity.getInstance().mPlayerAreaMgr.onMoneyCollected((CCMapPlayerBuilding) mTarget, mMapViewActivity);
							Tutorial.getInstance().notifyComplete(17, this);
						} else if (building.isRepairable()) {
							CCMapCity.getInstance().mPlayerAreaMgr.onRepaired((CCMapPlayerBuilding) mTarget, mMapViewActivity);
						} else { // not harvestable nor repairable
							// Only a building that is neither harvestable nor repairable is
							// selected and gets a BuildingDialog centered on it.
							mSelected = mTarget;
							mTarget.select();
							PointF targetPixels = b.getCenterPixels();
							new BuildingDialog(HoodController.this, mMapViewActivity, (CCMapPlayerBuilding) mTarget).centerOver(targetPixels).show();
							if (b.isBarracks()) {
								Tutorial.getInstance().notifyComplete(23, this);
							}
						}
					} else { // not a building
						mSelected = mTarget;
						mTarget.select();
						PointF targetPixels = mTarget.getCenterPixels();
						// The cast requires any non-building PlayerMapObject target to be a
						// CCMapPlayerProp; any other type would throw ClassCastException.
						new PropDialog(HoodController.this, mMapViewActivity, (CCMapPlayerProp) mTarget).centerOver(targetPixels).show();
					}
				} else { // no target
					RPGCamera camera = RPGCamera.getInstance();
					float xLoc = IsoMath.projectFromPixelToCameraX(event.getX(), camera);
					float yLoc = -IsoMath.projectFromPixelToCameraY(event.getY(), camera); // careful with sign here
					Ground ground = Ground.getInstance();
					// Returns null when no purchasable tile lies under the camera-space point.
					ExpansionTile target = ground.getPurchasableTileAt(new PointF(xLoc, yLoc));
					// All four conditions must hold for an expansion dialog; otherwise the tap
					// falls to avatar walking, but only when object selection is enabled.
					if (mExpansionEnabled && target != null && target.mStatus == 2 && Tutorial.getInstance().isFinished()) {
						ground.clearSelection();
						// A null date and a date at epoch zero are both treated as no expansion
						// started.
						Date d = CCGameInformation.getInstance().mPlayerMap.mTimeExpansionStarted;
						// only show the tile dialog if no expansion is in progress.
						if (d == null || d.getTime() == 0) {
							target.mSelected = true;
							ExpansionDialogManager.showExpandDialogForTile(HoodController.this.mMapViewActivity, target);
						} else {
							// if we are expanding show the general expand dialog
							ExpansionDialogManager.showExpandDialog(mMapViewActivity);
						}
					} else if (mObjectSelectEnabled) {
						PointF targetTile = IsoMath.projectFromPixelToGrid(mGrabX, mGrabY, mCamera);
						// Grid y is passed first and x second, and both floats are truncated
						// toward zero, e.g. (x 3.7, y 5.2) becomes new CCMapLocation(5, 3).
						CCMapLocation dest = new CCMapLocation((int) targetTile.y, (int) targetTile.x);
						AreaModel playerArea = CCMapCity.getInstance().mAreaModel;
						// A missing area model or an unwalkable tile silently ignores the tap.
						if (playerArea != null && playerArea.mGrid.isWalkable(dest)) {
							playerArea.mAvatar.moveToSpecifiedLocation(dest);
						}
					}
				}
			}
		};
	}

	@Override
	public void run(UICommand command) {

		// Any exception from the command is caught and logged, so a failing command never
		// propagates to the caller.
		try {
			command.run(mMapViewActivity);
		} catch (Exception anything) {
			Log.e("HoodController", "UI command failed", anything);
		}
	}
}
