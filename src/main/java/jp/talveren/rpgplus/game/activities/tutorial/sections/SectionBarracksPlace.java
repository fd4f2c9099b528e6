package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;
import android.os.Handler;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.HoodLayoutController;
import jp.talveren.rpgplus.game.controller.popup.PositionHoodObjectDialog;
import jp.talveren.rpgplus.game.datamodel.PlayerMapObject;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.model.CCMapArea;

/**
 * Step 22: place the barracks bought in the store.
 */
public class SectionBarracksPlace extends SectionWithMascot {
    PositionHoodObjectDialog hoodDialog;
    PlayerMapObject target = null;
    private final Handler handler3 = new Handler();

    protected SectionBarracksPlace(int index) {
        super(index);
        targetActivity(MapViewActivity.class);
    }

    @Override
    public void start(Activity currentActivity) {
        super.start(currentActivity);

        // A barracks already on the map means there is nothing to place.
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
        showMascot(2131100428, 1);

        // Position the barracks building
        MapViewActivity mapActivity = (MapViewActivity) self;
        // target is set only under HoodLayoutController. Without it, the dialog is locked but
        // nothing is moved.
        if (mapActivity.mapView.controller instanceof HoodLayoutController) {
            HoodLayoutController controller = ((HoodLayoutController) mapActivity.mapView.controller);
            target = controller.getTarget();
        }

        positionBarracks();
    }

    /**
     * Polls every 100 ms until the position dialog exists. It stops once the step completes.
     */
    final void positionBarracks() {
        hoodDialog = PositionHoodObjectDialog.getLastInstance();
        if (hoodDialog != null) {
            hoodDialog.setCancelable(false);

            if (target != null) {
                CCMapArea mapArea = target.mMapArea;
                // The fixed spot is column 110, row 165. It is written to the map area and then
                // applied to the target.
                mapArea.mLocation.mColumn = 110;
                mapArea.mLocation.mRow = 165;
                target.setGridLocation(mapArea.mLocation.mColumn, mapArea.mLocation.mRow);
                // After 100 ms, the camera is centered on the target with a -30 vertical offset,
                // and the dialog is moved above it.
                handler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RPGCamera.getInstance().centerCamera(target, 0, -30);

                        try {
                            // If centerAbove throws IllegalArgumentException, the dialog stays
                            // where it was.
                            hoodDialog.centerAbove(target.getTopCenterPixels());
                        } catch (IllegalArgumentException e) {
                            // ignored
                        }
                    }
                }, 100);
            }
        } else if (!isCompleted()) {
            handler3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    positionBarracks();
                }
            }, 100);
        }
    }

}
