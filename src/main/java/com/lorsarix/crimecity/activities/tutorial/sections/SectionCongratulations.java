/*
 * Final tutorial step. When it activates on the map, it keeps a reference to the map activity,
 * retargets itself to TutorialCongratsActivity and opens that screen. When that screen is
 * deactivated, the map is restored: its background loader starts, all views are enabled, and the
 * area info and goal arrow are shown.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.tutorial.TutorialCongratsActivity;

import jp.talveren.modernwar.R;

public class SectionCongratulations extends Section {
    private MapViewActivity mMapViewActivity;

    protected SectionCongratulations(final int id) {
        super(id);
        targetActivity(MapViewActivity.class);

    }

    @Override
    protected void onActivityActivate(final Activity activity) {
        super.onActivityActivate(activity);

        if (activity instanceof MapViewActivity) {
            mMapViewActivity = (MapViewActivity) activity;

            // go to the next screen
            targetActivity(TutorialCongratsActivity.class);
            startActivity(activity, TutorialCongratsActivity.class);
        }

    }

    @Override
    protected void onActivityDeactivate(final Activity activity) {
        super.onActivityDeactivate(activity);

        // back to normal
        if (mMapViewActivity != null) {
            mMapViewActivity.startBackgroundLoader();
        }

        if (mMapViewActivity != null) {
            mMapViewActivity.enableAllViews(true);
            mMapViewActivity.showAreaInfo();
            mMapViewActivity.showGoalArrow(R.drawable.arrow_new);
            // Cleared so that a second deactivation leaves the map untouched.
            mMapViewActivity = null;
        }
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionCongratulations";
    }
}
