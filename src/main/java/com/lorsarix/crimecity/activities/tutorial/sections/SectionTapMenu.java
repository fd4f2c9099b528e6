/*
 * Tutorial step on the map screen that leads to the main menu. If the city already has barracks,
 * it completes at once on activation. Otherwise it shows the mascot hint, disables the map views
 * except the menu button and anchors a down arrow on that button. The stored activity reference is
 * cleared on completion.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;
import android.view.View;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.tutorial.ArrowPopup;
import com.lorsarix.crimecity.activities.tutorial.ArrowPopupDown;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.util.ViewUtil;

import jp.talveren.modernwar.R;

public class SectionTapMenu extends SectionWithMascot {

    private MapViewActivity mapViewActivity;

    protected SectionTapMenu(int id) {
        super(id);

        targetActivity(MapViewActivity.class);
    }

    @Override
    protected void onActivityActivate(Activity activity) {
        super.onActivityActivate(activity);

        // When barracks already exist the step ends here, and no mascot or arrow is shown in this
        // branch.
        if (CCMapCity.getInstance().findBarracks() != null) {
            notifyComplete();

        } else {

            showMascot(R.string.tutorial_great_now_lets_visit_the_store, 1);

            mapViewActivity = (MapViewActivity) activity;
            // Everything is disabled before the menu button is re-enabled, leaving it as the only
            // active control.
            mapViewActivity.enableAllViews(false);
            final View menuButton = mapViewActivity.mMainMenuButton;
            ViewUtil.enableView(menuButton, true);
            ArrowPopup menuArrow = new ArrowPopupDown(activity);
            showArrow(menuArrow, menuButton, 0, 0);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Clears the field so the completed step no longer holds the activity.
        mapViewActivity = null;
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionTapMenu";
    }
}
