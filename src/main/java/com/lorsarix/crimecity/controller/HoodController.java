/*
 * Runs the player's own neighbourhood view. It builds the other map controllers on the shared
 * controller map, and while active it registers itself as the hood command runner and keeps the
 * player area manager running. Taps go through a CameraManipulator whose selection logic tries
 * three things in order. First, a player object under the touch: a harvestable building is
 * collected, and any other object is selected with a building or prop dialog. Next comes a
 * purchasable expansion tile, and last a walk order for the avatar. mSelected and
 * mExpansionEnabled are public state reset on every entry.
 */
package com.lorsarix.crimecity.controller;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import com.lorsarix.crimecity.activities.map.CCMapView;
import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.map.dialog.ExpansionDialogManager;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.controller.manipulator.CameraManipulator;
import com.lorsarix.crimecity.controller.manipulator.Manipulator;
import com.lorsarix.crimecity.controller.popup.BuildingDialog;
import com.lorsarix.crimecity.controller.popup.PropDialog;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.PlayerMapObject;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.model.CCMapLocation;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.CCMapPlayerProp;
import com.lorsarix.crimecity.game.model.area.AreaModel;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.GLEditor;
import com.lorsarix.crimecity.game.model.area.loading.MWExpansionTile;
import com.lorsarix.crimecity.game.model.area.loading.MWGround;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.ui.UICommand;
import com.lorsarix.crimecity.ui.UICommandRunner;
import com.lorsarix.crimecity.util.IsoMath;

import java.util.Date;

public class HoodController extends MapViewController implements UICommandRunner {

    public HoodController(MapViewActivity activity, final CCMapView view) {
        super(State.Hood, activity, view);
        // Each sibling controller is constructed with this controller's mControllers map. The
        // instances themselves are not kept here.
        new BlockInputController(activity, view, mControllers);
        new AreaController(activity, view, mControllers);
        new HoodLayoutController(activity, view, mControllers);
        new RivalHoodController(activity, view, mControllers);
        new NeighborHoodController(activity, view, mControllers);
        new ExpansionController(activity, view, mControllers);
    }

    @Override
    public void onEnter(Object... args) {
        CCMapCity city = CCMapCity.getInstance();
        city.setHoodCommandRunner(this);
        GLEditor.reSortSubdivision(city.mAreaModel.mAreaView);
        city.mPlayerAreaMgr.start(mMapViewActivity);
        // Clears the selection and re-enables expansion taps on every entry, whatever the previous
        // state left behind.
        mSelected = null;
        mExpansionEnabled = true;
    }

    @Override
    public void run(UICommand command) {
        // Any Throwable from a command is logged and swallowed, so one failing command does not
        // reach the caller.
        try {
            command.run(mMapViewActivity);
        } catch (Throwable e) {
            Log.e("HoodController", "Hood command failed", e);
        }
    }

    @Override
    public void onExit() {
        CCMapCity city = CCMapCity.getInstance();
        // The manager is null-checked here but not in onEnter, which calls start on it directly.
        if (city.mPlayerAreaMgr != null)
            city.mPlayerAreaMgr.stop();
        // Unregisters the runner so commands stop being routed here while another state is active.
        city.setHoodCommandRunner(null);
    }

    /**
     * The object last opened in a building or prop dialog. It is null after onEnter.
     */
    public CCMapObject mSelected;
    /**
     * Gates expansion-tile taps in onSelect. It is true after every onEnter.
     */
    public boolean mExpansionEnabled;

    @Override
    protected Manipulator getManipulatorFor(MotionEvent event) {
        CCMapObject object = findTargetFor(event);
        // Only player-owned objects are tappable. Anything else counts as empty ground, so the
        // expansion and walking branches run instead.
        if (!(object instanceof PlayerMapObject))
            object = null;

        return new CameraManipulator(mView, object, event.getX(), event.getY()) {

            @Override
            public void onSelect(int nClick) {
                if (mTarget != null) {
                    if ((mTarget instanceof CCMapPlayerBuilding)) {
                        CCMapPlayerBuilding building = (CCMapPlayerBuilding) mTarget;
                        // A harvestable building is collected rather than selected. The early
                        // return means no dialog opens; only tutorial step 17 is reported.
                        if (building.mPlayerBuilding.isHarvestable()) {
                            CCMapCity city = CCMapCity.getInstance();
                            city.mPlayerAreaMgr.onMoneyCollected((CCMapPlayerBuilding) mTarget, mMapViewActivity);
                            Tutorial.getInstance().notifyComplete(17, this);
                            return;
                        }
                        mSelected = mTarget;
                        mTarget.select();
                        // The dialog is centred over the building's centre in screen pixels.
                        PointF dialogAnchor = building.getCenterPixels();
                        new BuildingDialog(HoodController.this, mMapViewActivity, (CCMapPlayerBuilding) mTarget).centerOver(dialogAnchor)
                                .show();

                        // Selecting a barracks also reports tutorial step 23, after its dialog is
                        // shown.
                        if (building.isBarracks()) {
                            Tutorial.getInstance().notifyComplete(23, this);
                        }
                    } else {
                        // Any player object that is not a building is cast to CCMapPlayerProp for
                        // the prop dialog.
                        mSelected = mTarget;
                        mTarget.select();
                        PointF dialogAnchor = mTarget.getCenterPixels();
                        new PropDialog(HoodController.this, mMapViewActivity, (CCMapPlayerProp) mTarget).centerOver(dialogAnchor)
                                .show();
                    }
                } else { // Hood expansion touch code
                    // Uses the same pixel-to-camera projection as ExpansionController.findTile,
                    // including the negated y.
                    CCCamera camera = CCCamera.getInstance();
                    float x = IsoMath.projectFromPixelToCameraX(event.getX(), camera);
                    float y = -IsoMath.projectFromPixelToCameraY(event.getY(), camera);
                    MWExpansionTile tileTouched = MWGround.getInstance().getPurchasableTileAt(
                            new PointF(x, y));

                    // Only a tile with status 2 counts as selectable.
                    boolean wantsToSelectTile = tileTouched != null && tileTouched.mStatus == 2;
                    // Expansion taps also need the tutorial to be finished. Otherwise the tap
                    // falls through to the walking branch.
                    if (mExpansionEnabled && wantsToSelectTile && Tutorial.getInstance().isFinished()) { // User
                                                                                                         // wants
                                                                                                         // to
                                                                                                         // select
                                                                                                         // a
                                                                                                         // tile
                        MWGround.getInstance().clearSelection();
                        // A null start time, or one equal to epoch 0, means no expansion is
                        // running.
                        Date timeExpansionStarted = CCGameInformation.getInstance().mPlayerMap.mTimeExpansionStarted;
                        if (timeExpansionStarted == null || timeExpansionStarted.getTime() == 0) {// No expansion
                                                                                                  // taking place
                            tileTouched.mSelected = true; // Select the
                                                          // tile
                            ExpansionDialogManager.showExpandDialogForTile(mMapViewActivity, tileTouched);
                        } else { // The user is viewing the progress of an expansion
                            // While an expansion is running, tapping any selectable tile opens the
                            // progress dialog instead of selecting that tile.
                            ExpansionDialogManager.showExpandDialog(mMapViewActivity);
                        }
                    } else if (mObjectSelectEnabled) // Otherwise, we may have intended to walk Avatar
                    {
                        // The walk target uses the grab point recorded at touch-down, projected to
                        // grid coordinates and truncated toward zero. y is passed first and x
                        // second, so grid (3.7, 5.2) gives (5, 3).
                        PointF isoTouch = IsoMath.projectFromPixelToGrid(mGrabX, mGrabY, mCamera);
                        CCMapLocation target = new CCMapLocation((int) isoTouch.y, (int) isoTouch.x);
                        AreaModel model = CCMapCity.getInstance().mAreaModel;
                        // The avatar moves only when the area model exists and the target grid
                        // cell is walkable.
                        if (model != null && model.mGrid.isWalkable(target))
                            model.mAvatar.moveToSpecifiedLocation(target);
                    }
                }
            }
        };
    }
}
