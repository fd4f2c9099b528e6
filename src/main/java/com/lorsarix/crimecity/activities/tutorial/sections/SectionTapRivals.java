/*
 * Tutorial step on the map screen that leads the player to the rivals button. It shows the mascot
 * hint, disables the map views, re-enables only the rivals button and anchors a down arrow on it.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;
import android.view.View;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.tutorial.ArrowPopup;
import com.lorsarix.crimecity.activities.tutorial.ArrowPopupDown;
import com.lorsarix.crimecity.util.ViewUtil;

import jp.talveren.modernwar.R;

public class SectionTapRivals extends SectionWithMascot {

    protected SectionTapRivals(int id) {
        super(id);
        targetActivity(MapViewActivity.class);
    }

    @Override
    protected void onActivityActivate(Activity activity) {
        super.onActivityActivate(activity);

        showMascot(R.string.tutorial_now_lets_take_out_a_rival_mobster, 1);
        final MapViewActivity mapViewActivity = ((MapViewActivity) activity);
        // Order matters here: everything is disabled before the rivals button is re-enabled; in
        // reverse order the button would be switched off again.
        mapViewActivity.enableAllViews(false);
        final View rivalsButton = mapViewActivity.mRivalsButton;
        ViewUtil.enableView(rivalsButton, true);
        ArrowPopup rivalArrow = new ArrowPopupDown(activity);
        showArrow(rivalArrow, rivalsButton, 0, 0);
    }

    @Override
    public String getLogMessage() {
        return "TutorialTapRivals";
    }

}
