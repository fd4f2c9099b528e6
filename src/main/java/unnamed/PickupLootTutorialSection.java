/*
 * Tutorial step on the map screen that treats every loot item as its target and its end, shows a
 * pick-up tip on entry, and completes once loot has been picked twice.
 */
package unnamed;

import android.app.Activity;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class PickupLootTutorialSection extends TutorialSection {
    /**
     * How many loot objects have been collected
     */
    public int tapCount = 0;

    public PickupLootTutorialSection(int index) {
        super(index);

        this.activityClass = MapViewActivity.class;
        this.autoAdvance = false;
    }

    @Override
    public boolean isTarget(MapObject object) {
        return object instanceof MapLootItem;
    }

    /** The map's tap filter (MapViewController.checkTutorialTarget) lets only the step's end targets through. */
    @Override
    public boolean isEnd(MapObject object) {
        return isTarget(object);
    }

    @Override
    public void onEnter(Activity activity) {
        super.onEnter(activity);

        this.showTip(activity, R.string.tutorial_grab_your_loot, 2);
    }

    @Override
    public boolean onLootPicked(MapLootItem loot) {
        // The count is raised before the check, so the second pick completes the step and starts
        // the sound; each later pick does so again, and every pick reports true.
        if (++this.tapCount >= 2) {
            this.complete();

            GameServices.getDataStore().soundLibrary.start();
        }
        return true;
    }

    @Override
    public String getName() {
        return "TutorialSectionPickupLoot";
    }
}
