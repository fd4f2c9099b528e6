/*
 * Tutorial step on the unit buildings store screen that points the player at the barracks button.
 * If a barracks already exists when the step starts, the step completes at once. Otherwise, on
 * activation it shows the mascot text and locks the back button and the other views. It then polls
 * every 100 ms until the barracks button exists, and shows a left-pointing arrow on that button.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;
import android.os.Handler;

import com.lorsarix.crimecity.activities.store.StoreUnitBuildingsActivity;
import com.lorsarix.crimecity.activities.tutorial.ArrowPopupLeft;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.area.CCMapCity;

import jp.talveren.modernwar.R;

public class SectionBarracksBuy extends SectionWithMascot {

    /**
     * Drives the 100 ms retries of findBarracks. It is set to null in onComplete; a retry still
     * queued then stops at the isCompleted check before it reaches the handler.
     */
    private Handler mHandler = new Handler();
    private StoreUnitBuildingsActivity mStoreUnitsBuildingsActivity;

    protected SectionBarracksBuy(final int id) {
        super(id);
        targetActivity(StoreUnitBuildingsActivity.class);

    }

    @Override
    public void start(final Activity activity) {
        // super.start runs first, so the section may already be activated when an existing
        // barracks causes an immediate completion.
        super.start(activity);
        final CCMapPlayerBuilding barracks = CCMapCity.getInstance().findBarracks();
        if (barracks != null) {
            notifyComplete();
        }
    }

    @Override
    protected void onActivityActivate(final Activity activity) {
        super.onActivityActivate(activity);
        showMascot(R.string.tutorial_tap_to_buy_this_building, 0);
        mStoreUnitsBuildingsActivity = (StoreUnitBuildingsActivity) activity;
        // lock the back button
        mStoreUnitsBuildingsActivity.setCancelable(false);
        mStoreUnitsBuildingsActivity.disableViews();
        findBarracks();

    }

    /**
     * find barracks button
     */
    private void findBarracks() {
        // The button field can still be null right after the screen opens, which is why the lookup
        // is retried.
        if (!isCompleted()) {
            if (mStoreUnitsBuildingsActivity.mBarracksButton != null) {
                this.showArrow(new ArrowPopupLeft(mStoreUnitsBuildingsActivity),
                        mStoreUnitsBuildingsActivity.mBarracksButton, 0, 10);
            } else {

                if (!isCompleted()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findBarracks();
                        }
                    }, 100);
                }
            }
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        mStoreUnitsBuildingsActivity = null;
        mHandler = null;

    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionBuyMoneyBuilding";
    }
}
