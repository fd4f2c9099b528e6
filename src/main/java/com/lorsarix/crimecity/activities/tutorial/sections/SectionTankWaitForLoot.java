/*
 * Tutorial step with no UI that waits for loot to drop: each onLootDrop call bumps a counter, and
 * the step completes on the second drop, returning true for every drop.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;

import com.lorsarix.crimecity.game.model.graphics.MapItem;

public class SectionTankWaitForLoot extends Section {

    private int mLootCount = 0;

    public SectionTankWaitForLoot(int id) {
        super(id);
    }

    @Override
    public void start(Activity activity) {
        // Adds nothing to the base start; completion comes only from onLootDrop.
        super.start(activity);
    }

    @Override
    public boolean onLootDrop(final MapItem mapItem) {
        mLootCount++;
        // From the second drop on, each further drop calls notifyComplete again.
        if (mLootCount >= 2) {
            notifyComplete();
        }
        return true;
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionWaitForLoot";
    }
}
