/*
 * Tutorial step on the menu screen that points at the store button. start completes it immediately
 * when the city already has barracks. Otherwise activation shows the mascot hint, makes the menu
 * non-cancelable, disables its views except the store button and anchors a left arrow on it.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;
import android.view.View;

import com.lorsarix.crimecity.activities.MenuActivity;
import com.lorsarix.crimecity.activities.tutorial.ArrowPopupLeft;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.util.ViewUtil;

import jp.talveren.modernwar.R;

public class SectionTapStore extends SectionWithMascot {

    private View mStoreButton;

    protected SectionTapStore(int id) {
        super(id);
        targetActivity(MenuActivity.class);
    }

    @Override
    public void start(Activity activity) {
        super.start(activity);
        // An existing barracks ends the step as soon as it starts; onActivityActivate has no such
        // check of its own.
        if (CCMapCity.getInstance().findBarracks() != null) {
            notifyComplete();
        }
    }

    @Override
    protected void onActivityActivate(Activity activity) {
        super.onActivityActivate(activity);

        showMascot(R.string.tutorial_tap_on_the_store_to_check_out_some_buildings, 0);

        final MenuActivity menuActivity = (MenuActivity) activity;
        menuActivity.setCancelable(false);
        // All views are disabled before the store button is re-enabled, leaving it as the only
        // active control.
        menuActivity.enableAllViews(false);
        mStoreButton = menuActivity.mStoreButton;
        ViewUtil.enableView(mStoreButton, true);

        showArrow(new ArrowPopupLeft(activity), mStoreButton, 0, 0);
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionTapStore";
    }
}
