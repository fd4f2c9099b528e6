/*
 * Tutorial step on the map screen that points the player at the goals button. It shows the mascot
 * hint, disables every map view, re-enables only the goal button and its text view, and anchors a
 * left-pointing arrow on the button.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;
import android.view.View;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.tutorial.ArrowPopupLeft;
import com.lorsarix.crimecity.util.ViewUtil;

import jp.talveren.modernwar.R;

public class SectionTapGoals extends SectionWithMascot {

    protected SectionTapGoals(int id) {
        super(id);
        targetActivity(MapViewActivity.class);
    }

    @Override
    protected void onActivityActivate(Activity activity) {
        super.onActivityActivate(activity);

        showMascot(R.string.tutorial_tap_notepad, 0);
        final MapViewActivity mapViewActivity = (MapViewActivity) activity;
        // Disabling everything first and then re-enabling two views leaves the goal button and its
        // label as the only active controls; in reverse order they would end up disabled.
        mapViewActivity.enableAllViews(false);
        final View goalButton = mapViewActivity.mGoalButton;
        ViewUtil.enableView(goalButton, true);
        ViewUtil.enableView(mapViewActivity.mGoalTextView, true);
        showArrow(new ArrowPopupLeft(activity), goalButton, 0, 0);

    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionTapGoals";
    }
}
