package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.profile.PlayerClassSelectionActivity;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;

import unnamed.GameDataManager;

/**
 * This section calls up the "Pick a Class" screen.
 * 
 * (1) The class picker isn't cancelable. (2) Once a class has been picked, the picker closes and
 * tutorial section 0 completes.
 */
public class SectionChooseClass extends Section {

    /**
     * @param order
     *            Order number for this tutorial section.
     */
    public SectionChooseClass(int order) {
        super(order);
        targetActivity(MapViewActivity.class);
    }

    /**
     * Any activity other than the map is cast to the class picker in the last branch.
     */
    @Override
    public final void onActivityActivate(final Activity activity) {
        super.onActivityActivate(activity);

        // The map starts first and then opens the picker. The target is switched before starting
        // it so the picker's own start reaches the later branches. Without a class the picker
        // cannot be cancelled.
        if (activity instanceof MapViewActivity) {
            targetActivity(PlayerClassSelectionActivity.class);
            startActivity(activity, PlayerClassSelectionActivity.class);
        } else if (GameDataManager.INSTANCE.playerState.player.mCharacterClassId != 0) {
            // A class has already been picked, so close the picker and complete section 0.
            activity.finish();
            Tutorial.getInstance().notifyComplete(CHOOSE_CLASS, this);
        } else {
            ((PlayerClassSelectionActivity) activity).setCancelable(false);
        }
    }

    @Override
    public final void onActivityDeactivate(final Activity activity) {
        super.onActivityDeactivate(activity);
    }

    @Override
    public final String getLogMessage() {
        return TAG;
    }

    /**
     * Returned by getLogMessage to identify this section.
     */
    private static final String TAG = "TutorialSectionPickClass";
}
