/*
 * Tutorial step on the map screen for picking up loot: only MapItem objects pass the interaction
 * filter, and the step completes on the second pickup, turning the accelerometer back on. Unlike
 * SectionInsurgentPickUpLoot, it does not change whether the map views are enabled when it
 * activates.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.graphics.MapItem;

import jp.talveren.modernwar.R;

public class SectionTankPickUpLoot extends SectionWithMascot {

    /**
     * Pickups counted in this step instance.
     */
    private int mLootCount = 0;

    protected SectionTankPickUpLoot(int id) {
        super(id);
        targetActivity(MapViewActivity.class);
    }

    @Override
    protected void onActivityActivate(final Activity activity) {
        super.onActivityActivate(activity);
        showMascot(R.string.tutorial_grab_your_loot, 2);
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
        // With >=, any pickup after the second calls notifyComplete and activate again; every call
        // returns true.
        if (mLootCount >= 2) {
            notifyComplete();
            // enable sensor tracking here
            Game.device().accelerometer().activate();
        }
        return true;
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionPickupLoot";
    }
}
