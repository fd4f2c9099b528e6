/*
 * Tutorial step on the map screen that shows the mascot, locks the map's views and lets only map
 * items be tapped. Each loot activation adds to a counter, and once two items have been collected
 * the step completes and turns the accelerometer back on.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.graphics.MapItem;

public class SectionInsurgentPickUpLoot extends SectionWithMascot {

    /**
     * Counts onLootActivate calls on this instance and is never reset.
     */
    private int lootCount = 0;

    protected SectionInsurgentPickUpLoot(int sectionNumber)
    {
        super(sectionNumber);
        targetActivity(MapViewActivity.class);
    }

    @Override
    public void onActivityActivate(Activity activity)
    {
        super.onActivityActivate(activity);

        showMascot(R.string.TutorialSection_PickUpLoot, 0);

        MapViewActivity map = (MapViewActivity) activity;
        map.enableAllViews(false);
    }

    @Override
    public boolean userCanInteractWith(CCMapObject object)
    {
        // Every object that is not a MapItem is refused, so only loot can be tapped.
        return (object instanceof MapItem);
    }

    @Override
    public boolean onLootActivate(MapItem item)
    {
        super.onLootActivate(item);

        lootCount++;
        // The first item brings the count to 1 and nothing happens; the second reaches 2 and
        // completes the step. Any further taps call notifyComplete again.
        if (lootCount >= 2) {
            notifyComplete();

            // re-enable the accelerometer
            Game.device().activateAccelerometer();
        }

        return true;
    }
    
    @Override
    public String getLogMessage()
    {
        return "TutorialSectionPickupDavisLoot";
    }
    
}
