/*
 * Tutorial step on the map that disables every view except the hood travel button and its label.
 * It then shows the mascot line and a downward arrow at that button. No code in this class calls
 * notifyComplete; it only releases its map reference in onComplete.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;
import android.view.View;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.tutorial.ArrowPopupDown;
import com.lorsarix.crimecity.util.ViewUtil;

import jp.talveren.modernwar.R;

public class SectionGoToHood extends SectionWithMascot {

    private MapViewActivity mMapViewActivity;

    protected SectionGoToHood(final int id) {
        super(id);
        targetActivity(MapViewActivity.class);
    }

    @Override
    protected void onActivityActivate(final Activity activity) {
        super.onActivityActivate(activity);
        showMascot(R.string.tutorial_good_work_now_lets_visit_your_hood, 1);
        mMapViewActivity = (MapViewActivity) activity;

        // then, disable all except Hood button
        mMapViewActivity.enableAllViews(false);
        hoodButton = mMapViewActivity.mHoodAreaTravelButton;
        ViewUtil.enableView(hoodButton, true);
        ViewUtil.enableView(mMapViewActivity.mHoodAreaTextView, true);

        // show arrow below
        this.showArrow(new ArrowPopupDown(activity), hoodButton, 0, 0);

    }

    /**
     * Set during activation and used as the anchor for the arrow.
     */
    private View hoodButton;

    @Override
    public void onComplete() {
        super.onComplete();
        mMapViewActivity = null;
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionGoToHood";
    }
}
