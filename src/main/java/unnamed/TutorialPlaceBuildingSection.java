/*
 * Tutorial step on MapViewActivity that asks the player to tap the checkmark and forces the
 * building being placed onto a fixed tile. onActivate takes the selected object from the
 * layout-edit controller. positionBuilding then looks for BuildingMoveDialog, retrying every 100
 * ms through the handler until the dialog exists or the step is completed. Once the dialog is
 * found, it becomes non-cancelable, the building moves to column 110, row 165, and
 * CameraCenterTask is posted. onDeactivate makes the dialog cancelable again, and onResume calls
 * register when findBarracks returns a building.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class TutorialPlaceBuildingSection extends PopupHelper {
    public MapSelectionOverlay mapView = null;
    public BuildingMoveDialog dialog;
    public final Handler handler4 = new Handler();

    /**
     * Binds the step to MapViewActivity and starts it inactive.
     */
    public TutorialPlaceBuildingSection(int currentStep) {
        super(currentStep);
        activityClass =MapViewActivity.class;
        activated =false;
    }

    public static MapSelectionOverlay getMapView(TutorialPlaceBuildingSection section) {
        return section.mapView;
    }

    public static BuildingMoveDialog getDialog(TutorialPlaceBuildingSection section) {
        return section.dialog;
    }

    public static void repositionBuilding(TutorialPlaceBuildingSection section) {
        section.positionBuilding();
    }

    @Override
    public String getStepName() {
        return "TutorialSectionPlaceBuilding";
    }

    @Override
    public void onActivate(Activity activity) {
        super.onActivate(activity);

        // show the hint to tap the checkmark
        showPopup(activity, R.string.tutorial_tap_the_checkmark_to_place_your_building, 1);

        // get the building that is being placed
        MapViewActivity mapViewActivity = (MapViewActivity) activity;
        if (mapViewActivity.mapView.controller instanceof HoodLayoutEditController) {
            // With any other controller, mapView stays null and positionBuilding only changes the
            // dialog.
            mapView = ((HoodLayoutEditController) mapViewActivity.mapView.controller).getSelectedObject();
        }
        positionBuilding();
    }

    public final void positionBuilding() {
        // grab the BuildingMoveDialog to make it not cancelable
        dialog = BuildingMoveDialog.currentDialog == null ? null : BuildingMoveDialog.currentDialog.get();
        if (dialog != null) {
            dialog.setCancelable(false);
            if (mapView != null) {
                // move the building to a fixed tile
                mapView.placement.location.mColumn = 110;
                mapView.placement.location.mRow = 165;
                mapView.moveTo(mapView.placement.location.mColumn, mapView.placement.location.mRow);
                String columnMessage = "mBarracks.mMapArea.mLocation.mColumn = " + mapView.placement.location.mColumn;
                String rowMessage = "mBarracks.mMapArea.mLocation.mRow = " + mapView.placement.location.mRow;
                handler4.postDelayed(new CameraCenterTask(this), 100);
            }
        }
        else if(!completed) {
            // the dialog is not up yet, try again shortly
            handler4.postDelayed(new CallbackRunnable2(this), 100);
        }
    }

    @Override
    public void onDeactivate(Activity activity) {
        super.onDeactivate(activity);
        // Restores cancelability so the dialog behaves normally once this step ends.
        if (dialog != null) {
            dialog.setCancelable(true);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Does not call super.onResume. The step completes once the barracks exist.
        resumed=true;

        // activate runs on every resume, before the barracks check.
        activate(activity);

        if(GameHolder.instance.map.findBarracks()!=null){
                register();
        }
    }

}
