package jp.talveren.rpgplus.game.controller;

import android.graphics.PointF;

import jp.talveren.rpgplus.controller.manipulator.CameraManipulator;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.CCMapView;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.model.graphics.MapItem;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.model.CCMapLocation;

public class AreaController$AreaCameraManipulator extends CameraManipulator {
    final AreaController areaController;

    public AreaController$AreaCameraManipulator(AreaController areaController, CCMapView view, CCMapObject target, float grabX, float grabY) {
        super(view, target, grabX, grabY);
        this.areaController = areaController;
    }

    @Override
	public void onSelect(int numberOfTapsMade) {
        // An empty tap, or a tap while a tutorial runs and the executor is busy, walks the avatar
        // unless a job is executing, then shows the area info.
        if (mTarget == null || (Tutorial.getInstance().isProgressing() && areaController.jobExecutor.isBusy())) {
            if (!areaController.jobExecutor.isExecuting()) {
                moveAvatar();
            }
            areaController.mMapViewActivity.showAreaInfo();
            return;
        }

        // Map items react to the tap on their own
        if (mTarget instanceof MapItem) {
            MapItem mapItem = (MapItem) mTarget;
            mapItem.activate(areaController.mMapViewActivity);
            areaController.mMapViewActivity.showAreaInfo();
        } else {
            // A double tap runs the job at once when the target allows it. During a tutorial it is
            // blocked only while the tutorial is transitioning.
            if (numberOfTapsMade == 2) {
                if (mTarget.canBeActivated()) {
                    if (!Tutorial.getInstance().isProgressing() || !Tutorial.getInstance().isTransitioning()) {
                        activateObject();
                        mTarget.unselect();
                    }
                }
                areaController.mMapViewActivity.showAreaInfo();
            } else if (Game.preferences().getBoolean("oneClickJobs", false)) {
                activateObject();
                areaController.showObjectDetails(mTarget);
            } else {
                mTarget.select();
                areaController.showObjectDetails(mTarget);
            }
        }
    }

    @Override
	public void onUnSelect() {
        if (mTarget != null) {
            mTarget.unselect();
        }
    }

    protected void activateObject() {
    	areaController.jobExecutor.execute(mTarget.getMapJob());
    }

    protected void moveAvatar() {
        // The tap is projected to fractional grid coordinates and truncated toward zero. Grid y is
        // passed first, then x. The avatar moves only onto walkable cells.
        final PointF grid = IsoMath.projectFromPixelToGrid(mGrabX, mGrabY, mCamera);
        final CCMapLocation targetLocation = new CCMapLocation((int) grid.y, (int) grid.x);
        final AreaModel model = CCMapCity.getInstance().mAreaModel;
        if (model.mGrid.isWalkable(targetLocation)) {
            model.mAvatar.moveToSpecifiedLocation(targetLocation);
        }
    }
}
