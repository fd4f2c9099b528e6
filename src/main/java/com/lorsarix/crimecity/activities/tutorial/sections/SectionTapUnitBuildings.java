/*
 * Tutorial step on the store screen that points at the unit-buildings button. It completes at
 * start when barracks exist. Otherwise it shows the mascot hint, makes the store non-cancelable,
 * enables only that button and anchors a right arrow on it.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;
import android.view.View;

import com.lorsarix.crimecity.activities.store.StoreActivity;
import com.lorsarix.crimecity.activities.tutorial.ArrowPopupRight;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.util.ViewUtil;

import jp.talveren.modernwar.R;

public class SectionTapUnitBuildings extends SectionWithMascot {
    private View mUnitBuildingButton;

    protected SectionTapUnitBuildings(int id) {
        super(id);
        targetActivity(StoreActivity.class);
    }

    @Override
    public void start(Activity activity) {
        super.start(activity);
        // An existing barracks ends the step as soon as it starts, since onActivityActivate
        // repeats no such check.
        if (CCMapCity.getInstance().findBarracks() != null) {
            notifyComplete();
        }
    }

    @Override
    protected void onActivityActivate(Activity activity) {
        super.onActivityActivate(activity);

        showMascot(R.string.tutorial_tap_here_to_buy_a_building_that_makes_you_money, 1);

        final StoreActivity storeActivity = (StoreActivity) activity;
        storeActivity.setCancelable(false);
        // Disabling all views before enabling the one button leaves it as the only active control.
        storeActivity.enableAllViews(false);
        mUnitBuildingButton = storeActivity.mUnitBuildingsButton;
        ViewUtil.enableView(mUnitBuildingButton, true);

        showArrow(new ArrowPopupRight(activity), mUnitBuildingButton, 0, 0);
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionTapMoneyBuildings";
    }

}
