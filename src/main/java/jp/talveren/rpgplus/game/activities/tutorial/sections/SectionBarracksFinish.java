/*
 * Completes the barracks step on the map once construction is finished. On activation,
 * updateFinishStep reads the open building dialog. While the barracks is still constructing, it
 * locks that dialog and points an arrow at its red button; once the barracks is done, it
 * completes. When no dialog is open, it polls every 100 ms until a dialog appears or the barracks
 * is done.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;
import android.os.Handler;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.tutorial.ArrowPopupLeft;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.util.ViewUtil;

import unnamed.HoodBuildingDialog;

public class SectionBarracksFinish extends SectionWithMascot {
    private MapViewActivity mapActivity;
    private HoodBuildingDialog buildingDialog;
    /**
     * Runs the 100 ms retries; onComplete sets it to null.
     */
    private Handler handler2 = new Handler();

    protected SectionBarracksFinish(int stepIndex) {
        super(stepIndex);
        targetActivity(MapViewActivity.class);
    }

    @Override
    public void onActivityActivate(Activity self) {
        super.onActivityActivate(self);
        showMascot(R.string.section_barracks_finish_string_030e, 0);

        mapActivity = (MapViewActivity) self;
        updateFinishStep();
    }

    final void updateFinishStep() {
        // Reads the shown building dialog from HoodBuildingDialog's static holder, or null when
        // there is none.
        buildingDialog = HoodBuildingDialog.currentDialog == null ? null : HoodBuildingDialog.currentDialog.get();
        if (buildingDialog != null) {
            // While the barracks is constructing, the dialog cannot be cancelled, its action
            // buttons are hidden and only the red button is enabled and marked.
            if (buildingDialog.isConstructing()) {
                buildingDialog.setCancelable(false);
                buildingDialog.setActionButtonsVisible(false);
                ViewUtil.enableView(buildingDialog.getRedButton(), true);
                showArrow(new ArrowPopupLeft(mapActivity), buildingDialog.getRedButton(), 0, 0);

            } else {
                // Barracks is done!
                notifyComplete();
            }
        } else {
            // With no dialog, a barracks that is already finished completes the step; otherwise a
            // retry is queued unless the step is already complete.
            if(isBarracksDone()) {
                notifyComplete();
            } else if(!isCompleted()){
                // The building dialog isn't shown yet, retry until it is
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again at run time, so a retry queued before completion does
                        // nothing afterwards, when handler2 is null.
                        if(!isCompleted()) {
                            updateFinishStep();
                        }
                    }
                }, 100);
            }
        }
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionTapFinish";
    }

    private boolean isBarracksDone() {
        CCMapPlayerBuilding barracks = CCMapCity.getInstance().findBarracks();
        // Done means a barracks exists and its local building is no longer constructing; having no
        // barracks counts as not done.
        return barracks != null && !barracks.mLocalPlayerBuilding.isConstructing();
    }

    @Override
    public void onComplete() {
        super.onComplete();

        if (mapActivity != null) {
            mapActivity = null;
        }

        if (buildingDialog != null) {
            // The captured dialog is dismissed so it does not stay open after the step ends.
            buildingDialog.dismiss();
            buildingDialog = null;
        }
        handler2 = null;
    }
}
