/*
 * Tutorial step on the map screen that highlights one building. Activation disables the map views,
 * shows the mascot hint, turns off the accelerometer and starts searching for the tank building.
 * Because the building's quad may not be ready yet, findTank polls every 100 ms through the
 * handler until it finds a ready one or the step completes. It then marks the building with a
 * down-arrow icon and centers the camera on it. Only that building passes the interaction filter,
 * and completion cancels pending polls and removes the icon.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;
import android.os.Handler;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapAreaBuilding;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;

import jp.talveren.modernwar.R;

public class SectionTank extends SectionWithMascot {

    /**
     * Drives the 100 ms retry; created with no looper argument, so polls run on the looper of the
     * thread that constructs the step.
     */
    private Handler mHandler = new Handler();
    private CCMapAreaBuilding mTank;

    protected SectionTank(int id) {
        super(id);
        targetActivity(MapViewActivity.class);
    }

    @Override
    protected void onActivityActivate(Activity activity) {
        super.onActivityActivate(activity);
        ((MapViewActivity) activity).enableAllViews(false);
        showMascot(R.string.tutorial_mini_mart, 3);

        findTank();
        // disable sensor tracking here
        Game.device().accelerometer().deactivate();
    }

    private void findTank() {
        // Stops the retry loop once the step is completed.
        if (!isCompleted()) {
            final CCMapAreaBuilding tank = CCMapCity.getInstance().findTank();
            // A building counts only when its quad exists and reports ready; otherwise the search
            // is rescheduled instead of marking the building.
            if (tank != null && tank.mQuad != null && tank.mQuad.isReady()) {
                mTank = tank;
                mTank.setIconImages(R.drawable.arrow_down_nuf_2x);
                CCCamera.getInstance().centerCameraOver(mTank);
            } else {
                // try again in 100 ms
                mHandler.postDelayed(mFindMiniMartRunnable, 100);
            }
        }
    }

    /**
     * Retry task that re-enters findTank; keeping one instance lets onComplete cancel it with
     * removeCallbacks.
     */
    private Runnable mFindMiniMartRunnable = new Runnable() {
        @Override
        public void run() {
            findTank();
        }
    };

    @Override
    public boolean userCanInteractWith(CCMapObject mapObject) {
        return mapObject == mTank;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Removes a queued retry before the handler reference is dropped.
        mHandler.removeCallbacks(mFindMiniMartRunnable);
        mHandler = null;

        if (mTank != null) {
            mTank.removeIconImages();
            mTank = null;
        }
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionMiniMartJob";
    }

}
