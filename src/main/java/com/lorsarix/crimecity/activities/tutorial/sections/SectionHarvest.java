/*
 * Tutorial step on the map that has the player collect money from the pizza parlor. On activation
 * it disables all views and looks for the parlor. If there is no parlor, or nothing to harvest,
 * the step completes at once. Otherwise it puts arrow and collect icons on the parlor and centers
 * the camera on it with offsets of 0 and -20. Taps are allowed only on that building while it is
 * harvestable, and its icons are removed when the step completes.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;

import jp.talveren.modernwar.R;

public class SectionHarvest extends SectionWithMascot {

    private CCMapPlayerBuilding mPizzaParlor;

    protected SectionHarvest(final int id) {
        super(id);
        targetActivity(MapViewActivity.class);
    }

    @Override
    protected void onActivityActivate(final Activity activity) {
        super.onActivityActivate(activity);
        showMascot(R.string.tutorial_your_buildings_produce_money, 1);

        final MapViewActivity mapViewActivity = (MapViewActivity) activity;

        // disable
        mapViewActivity.enableAllViews(false);

        mPizzaParlor = CCMapCity.getInstance().findPizzaParlor();

        // Completing here skips the step rather than waiting on a building that cannot be
        // harvested.
        if (mPizzaParlor == null || !mPizzaParlor.mPlayerBuilding.isHarvestable()) {

            this.notifyComplete();
        } else {
            mPizzaParlor.setIconImages(R.drawable.arrow_down_nuf_big_cash_2x, R.drawable.hover_collect_2x, R.drawable.icon_cash_big_hover);

            CCCamera.getInstance().centerCamera(mPizzaParlor, 0, -20); // center this building
        }

    }

    @Override
    public boolean userCanInteractWith(final CCMapObject mapObject) {
        // The harvestable state is checked on every call, so taps are refused as soon as the
        // building reports that it is not harvestable.
        return mPizzaParlor != null && mapObject == mPizzaParlor && mPizzaParlor.mPlayerBuilding.isHarvestable();
    }

    @Override
    public void onComplete() {
        super.onComplete();

        if (mPizzaParlor != null) {
            // This is null only when no parlor was found at activation.
            mPizzaParlor.removeIconImages();
        }
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionHarvest";
    }
}
