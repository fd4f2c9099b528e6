/*
 * Tutorial step on the map screen where the player collects dropped loot. The map's views are
 * disabled, only MapItem objects pass the interaction filter, and each loot activation bumps a
 * counter. On the second pickup the step reports completion and turns the accelerometer back on,
 * reversing the deactivation done by SectionInsurgentJob and SectionTank.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.graphics.MapItem;

import jp.talveren.modernwar.R;

public class SectionInsurgentPickUpLoot extends SectionWithMascot {

    /**
     * Pickups seen so far in this step; starts at 0 for each new instance.
     */
    private int mLootCount = 0;

    protected SectionInsurgentPickUpLoot(int id) {
        super(id);
        targetActivity(MapViewActivity.class);
    }

    @Override
    protected void onActivityActivate(final Activity activity) {
        super.onActivityActivate(activity);
        showMascot(R.string.tutorial_grab_your_loot, 0);
        final MapViewActivity mapViewActivity = (MapViewActivity) activity;
        mapViewActivity.enableAllViews(false);
    }

    @Override
    public boolean userCanInteractWith(final CCMapObject mapObject) {
        return mapObject instanceof MapItem;
    }

    @Override
    public boolean onLootActivate(final MapItem mapItem) {
        super.onLootActivate(mapItem);

        // auto complete after 2 pickups
        mLootCount++;
        // With >= rather than ==, a third or later pickup calls notifyComplete and activate again;
        // every call returns true.
        if (mLootCount >= 2) {
            notifyComplete();
            // enable sensor tracking here
            Game.device().accelerometer().activate();
        }
        return true;
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionPickupDavisLoot";
    }
}
