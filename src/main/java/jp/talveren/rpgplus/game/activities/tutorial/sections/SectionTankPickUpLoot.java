/*
 * Map tutorial step that shows the mascot with style 2 and allows taps only on map items. It
 * completes once two loot items have been activated, then turns the accelerometer back on. Unlike
 * the insurgent variant, it leaves the map's views as they are.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.graphics.MapItem;

public class SectionTankPickUpLoot extends SectionWithMascot {

    /**
     * Counts onLootActivate calls on this instance and is never reset.
     */
    private int lootCount = 0;

    protected SectionTankPickUpLoot(int sectionNumber) {
        super(sectionNumber);
        targetActivity(MapViewActivity.class);
    }

    @Override
    public void onActivityActivate(Activity activity) {
        super.onActivityActivate(activity);

        showMascot(R.string.TutorialSection_PickUpLoot, 2);
    }

    @Override
    public boolean userCanInteractWith(CCMapObject object) {
        return (object instanceof MapItem);
    }

    @Override
    public boolean onLootActivate(MapItem item) {
        super.onLootActivate(item);

        lootCount++;
        // The first item brings the count to 1; the second reaches 2 and completes the step.
        if (lootCount >= 2) {
            notifyComplete();

            // re-enable the accelerometer
            Game.device().activateAccelerometer();
        }

        return true;
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionPickupLoot";
    }

}
