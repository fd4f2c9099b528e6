/*
 * Tutorial step on the map that has the player finish the barracks construction instantly. On
 * activation it looks for the most recent BuildingDialog. If the building in that dialog is no
 * longer constructing, the step completes. If it is still constructing, the dialog is locked, only
 * its finish button stays enabled and an arrow points at that button. With no dialog open, the
 * step completes once the barracks is built and otherwise retries every 100 ms.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;
import android.os.Handler;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.tutorial.ArrowPopupLeft;
import com.lorsarix.crimecity.controller.popup.BuildingDialog;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.util.ViewUtil;

import jp.talveren.modernwar.R;

public class SectionBarracksFinish extends SectionWithMascot {
    private MapViewActivity mMapViewActivity;
    private Handler mHandler = new Handler();
    private BuildingDialog mDialog;

    protected SectionBarracksFinish(final int id) {
        super(id);
        targetActivity(MapViewActivity.class);
    }

    @Override
    protected void onActivityActivate(final Activity activity) {
        super.onActivityActivate(activity);
        showMascot(R.string.tutorial_tap_finish_now_to_instantly_complete_the_laundromat, 0);
        mMapViewActivity = (MapViewActivity) activity;
        findDialog();

    }

    /**
     * find building dialog
     */
    private void findDialog() {
        // Each pass reads the last dialog instance again, so a dialog opened after activation is
        // picked up by a later retry.
        mDialog = BuildingDialog.getLastInstance();
        if (mDialog != null) {

            // No retry is posted in the constructing branch, so this method is not run again from
            // here.
            if (!mDialog.isConstructing()) {
                notifyComplete();
            } else {
                mDialog.setCancelable(false);
                mDialog.enableButtons(false);
                ViewUtil.enableView(mDialog.getFinishButton(), true);
                this.showArrow(new ArrowPopupLeft(mMapViewActivity), mDialog.getFinishButton(), 0, 0);
            }

        } else {

            // was it built?
            if (isLaundromatBuilt()) {
                notifyComplete();
            } else if (!isCompleted()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This second completed check covers a completion that happens while the
                        // retry is queued.
                        if (!isCompleted()) {
                            findDialog();
                        }
                    }
                }, 100);
            }
        }
    }

    private boolean isLaundromatBuilt() {
        final CCMapPlayerBuilding laundromat = CCMapCity.getInstance().findBarracks();
        // A missing barracks counts as not built.
        return (laundromat != null && !laundromat.mPlayerBuilding.isConstructing());
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (mMapViewActivity != null) {
            mMapViewActivity = null;
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        // Queued retries check isCompleted before calling findDialog, which uses this handler.
        mHandler = null;

    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionTapFinish";
    }
}
