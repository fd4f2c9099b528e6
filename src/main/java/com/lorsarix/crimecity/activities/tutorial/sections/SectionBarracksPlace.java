/*
 * Tutorial step on the map that guides the player to confirm where a new building goes. If a
 * barracks is already on the map at start, the step completes. On activation it takes the building
 * being positioned from the map's HoodLayoutController. It then polls every 100 ms for the last
 * PositionHoodObjectDialog. Once the dialog is found, the step locks it, moves the building to a
 * fixed grid cell and, 100 ms later, centers the camera and places the dialog above the building.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;
import android.os.Handler;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.controller.HoodLayoutController;
import com.lorsarix.crimecity.controller.popup.PositionHoodObjectDialog;
import com.lorsarix.crimecity.datamodel.PlayerMapObject;
import com.lorsarix.crimecity.game.model.CCMapArea;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;

import jp.talveren.modernwar.R;

public class SectionBarracksPlace extends SectionWithMascot {

    private PlayerMapObject mBarracks = null;
    private Handler mHandler = new Handler();
    private PositionHoodObjectDialog mDialog;

    protected SectionBarracksPlace(final int id) {
        super(id);
        targetActivity(MapViewActivity.class);
    }

    @Override
    public void start(final Activity activity) {
        super.start(activity);
        final CCMapPlayerBuilding laundromat = CCMapCity.getInstance().findBarracks();
        if (laundromat != null) {
            notifyComplete();
        }
    }

    @Override
    protected void onActivityActivate(final Activity activity) {
        super.onActivityActivate(activity);
        showMascot(R.string.tutorial_tap_the_checkmark_to_place_your_building, 1);
        final MapViewActivity mapViewActivity = (MapViewActivity) activity;
        // do we already have building?
        if (mapViewActivity.mMapView.mController instanceof HoodLayoutController) {
            // grab the building
            final HoodLayoutController controller = (HoodLayoutController) mapViewActivity.mMapView.mController;
            // The target is read only once, here. If the controller is of another type, mBarracks
            // stays null and the dialog is locked but never repositioned.
            mBarracks = controller.getTarget();
        }
        // try to place the building
        findDialog();

    }

    /**
     * find building dialog
     */
    private void findDialog() {
        mDialog = PositionHoodObjectDialog.getLastInstance();
        if (mDialog != null) {
            // lock the back button
            mDialog.setCancelable(false);
            if (mBarracks != null) {
                CCMapArea targetArea = mBarracks.mMapArea;
                // The area location is overwritten and then passed to setGridLocation, so both
                // hold column 110 and row 165.
                targetArea.mLocation.mColumn = 110;
                targetArea.mLocation.mRow = 165;
                mBarracks.setGridLocation(targetArea.mLocation.mColumn, targetArea.mLocation.mRow);
                // center camera
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CCCamera.getInstance().centerCamera(mBarracks, 0, -30);
                        try {
                            // An IllegalArgumentException from centerAbove is ignored, and the
                            // dialog stays where it was.
                            mDialog.centerAbove(mBarracks.getTopCenterPixels());
                        } catch (IllegalArgumentException e) {
                        }
                    }
                }, 100);
            }
        } else if (!isCompleted()) {
            // Retries continue only while the section is not completed. This class does not
            // override onComplete, so its handler is never cleared.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findDialog();
                }
            }, 100);
        }
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionPlaceBuilding";
    }
}
