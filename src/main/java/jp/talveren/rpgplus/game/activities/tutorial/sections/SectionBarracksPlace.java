/*
 * Moves the newly bought barracks to a fixed map spot during placement. If a barracks already
 * exists at start, the step completes at once. On activation, it takes the selected object from
 * the layout editor. positionBarracks then polls every 100 ms for the building-move dialog. Once
 * the dialog is found, it makes the dialog non-cancelable, moves the target and, after a delay,
 * centres the camera and the dialog on it.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;
import android.os.Handler;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;

import unnamed.BuildingMoveDialog;
import unnamed.HoodLayoutEditController;
import unnamed.MapSelectionOverlay;

public class SectionBarracksPlace extends SectionWithMascot {
    BuildingMoveDialog hoodDialog;
    /**
     * Stays null unless the map controller is a HoodLayoutEditController; positionBarracks moves
     * nothing while it is null.
     */
    MapSelectionOverlay target = null;
    /**
     * Runs the delayed camera step and the 100 ms retries.
     */
    private final Handler handler3 = new Handler();

    protected SectionBarracksPlace(int index) {
        super(index);
        targetActivity(MapViewActivity.class);
    }

    @Override
    public void start(Activity currentActivity) {
        super.start(currentActivity);

        // This runs after super.start, which may already have activated the section and begun
        // positioning.
        CCMapPlayerBuilding barracks = CCMapCity.getInstance().findBarracks();
        if (barracks != null) {
            // A barracks is already on the map
            notifyComplete();
        }
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionPlaceBuilding";
    }

    @Override
    public void onActivityActivate(Activity self) {
        super.onActivityActivate(self);
        showMascot(R.string.section_barracks_place_string_030c, 1);

        // Position the barracks building
        MapViewActivity mapActivity = (MapViewActivity) self;
        // target is set only under HoodLayoutEditController. Without it, the dialog is locked but
        // nothing is moved.
        if (mapActivity.mapView.controller instanceof HoodLayoutEditController) {
            HoodLayoutEditController controller = ((HoodLayoutEditController) mapActivity.mapView.controller);
            target = controller.getSelectedObject();
        }

        positionBarracks();
    }

    final void positionBarracks() {
        // Reads the open move dialog from BuildingMoveDialog's static holder, or null when there
        // is none.
        hoodDialog = BuildingMoveDialog.currentDialog == null ? null : BuildingMoveDialog.currentDialog.get();
        if (hoodDialog != null) {
            hoodDialog.setCancelable(false);

            if (target != null) {
                // The fixed spot is column 110, row 165. It is written to the placement and then
                // applied to the target.
                target.placement.location.mColumn = 110;
                target.placement.location.mRow = 165;
                // moveTo reads back the coordinates just written, so the placement and the
                // target's position agree.
                target.moveTo(target.placement.location.mColumn, target.placement.location.mRow);
                // After 100 ms, the camera centres on the target at offset (0, -30) and the dialog
                // is moved to the target's screen position.
                handler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RPGCamera.getInstance().centerCamera(target, 0, -30);

                        try {
                            // If moveTo throws IllegalArgumentException, the dialog stays
                            // where it was.
                            hoodDialog.moveTo(target.getScreenPosition());
                        } catch (IllegalArgumentException e) {
                            // ignored
                        }
                    }
                }, 100);
            }
        } else if (!isCompleted()) {
            // With no dialog yet, this retries every 100 ms until the dialog appears or the step
            // completes; once a dialog is found, polling stops even when target is null.
            handler3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    positionBarracks();
                }
            }, 100);
        }
    }

}
