/*
 * Tutorial step on the map screen: it shows the loot-grabbing text, disables the HUD and ends on a
 * loot map object. isBlocked blocks every loot pickup while counting them. From the second pickup
 * on, it registers the step and starts the sound library.
 */
package unnamed;

import android.app.Activity;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * TutorialSection for Davis pick up loot
 */
public class DavisLootTutorialSection extends TutorialStep {
    /**
     * Counts calls to isBlocked. It is incremented before the comparison, so the second call
     * reaches 2, and every later call registers again.
     */
    public int pickupCount = 0;

    public DavisLootTutorialSection(int nodeId) {
        super(nodeId);
        super.activityClass = MapViewActivity.class;
        super.activated = false;
    }

    @Override
    public boolean isEnd(MapObject object) {
        return object instanceof MapLootItem;
    }

    @Override
    public void onActivate(Activity activity) {
        super.onActivate(activity);
        showTutorialText(activity, R.string.tutorial_grab_your_loot, 0);
        ((MapViewActivity) activity).setHudEnabled(false);
    }

    @Override
    public boolean isBlocked(MapLootItem next) {
        String tag = TutorialManager.TAG;
        if (++pickupCount >= 2) {
            register();
            GameServices.getDataStore().soundLibrary.start();
        }
        // Every pickup is reported as blocked, including those that trigger register.
        return true;
    }

    @Override
    public String getStepName() {
        return "TutorialSectionPickupDavisLoot";
    }
}
