/*
 * Tutorial step on the map that points at the barracks under construction and allows taps only on
 * it. On activation it disables all views and looks for the barracks, retrying every 100 ms until
 * one exists. While the barracks is constructing, it gets a progress icon and a down arrow and the
 * camera centers on it. Once it is not constructing, the step completes.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;
import android.os.Handler;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;

import jp.talveren.modernwar.R;

public class SectionBarracksTap extends SectionWithMascot {
    private Handler mHanlder = new Handler();
    private CCMapPlayerBuilding mBarracks;

    protected SectionBarracksTap(final int id) {
        super(id);
        targetActivity(MapViewActivity.class);

    }

    @Override
    protected void onActivityActivate(final Activity activity) {
        super.onActivityActivate(activity);
        showMascot(R.string.tutorial_building_takes_time_to_construct, 1);
        final MapViewActivity mapViewActivity = (MapViewActivity) activity;
        mapViewActivity.enableAllViews(false);
        findBarracks();
    }

    /**
     * find building
     */
    private void findBarracks() {
        if (!isCompleted()) {
            // The barracks is looked up again on each retry.
            mBarracks = CCMapCity.getInstance().findBarracks();
            if (mBarracks != null) {
                if (mBarracks.mPlayerBuilding.isConstructing()) {
                    mBarracks.setIconImages(R.drawable.icon_construction_progress_2x, R.drawable.arrow_down_nuf_big_cash_2x);
                    mHanlder.postDelayed(new Runnable() {
                        public void run() {
                            // After a 100 ms delay, the camera centers on the barracks with
                            // offsets of -100 and -60.
                            CCCamera.getInstance().centerCamera(mBarracks, -100, -60);
                        }
                    }, 100);
                } else {
                    // A barracks that is already finished ends the step without any icons being
                    // shown.
                    notifyComplete();
                }
            } else if (!isCompleted()) {
                mHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findBarracks();
                    }
                }, 100);
            }
        }
    }

    @Override
    public boolean userCanInteractWith(final CCMapObject mapObject) {
        // Compares by reference, so only the exact barracks instance found by findBarracks can be
        // tapped.
        return (mapObject == mBarracks);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Queued retries call findBarracks, which checks isCompleted first, so this nulled handler
        // is never reached.
        mHanlder = null;
        if (mBarracks != null) {
            // The construction state decides whether to keep only the progress icon or to remove
            // all icons.
            if (mBarracks.mPlayerBuilding.isConstructing()) {
                mBarracks.setIconImages(R.drawable.icon_construction_progress_2x);
            } else {
                mBarracks.removeIconImages();
            }
        }
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionTapBarracks";
    }
}
