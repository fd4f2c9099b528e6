package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.profile.PlayerClassSelectionActivity;

import unnamed.GameDataManager;
import unnamed.TutorialManager;
import unnamed.TutorialSection;

/**
 * This section calls up the "Pick a Class" screen.
 * 
 * (1) The class picker isn't cancelable. (2) Once a class has been picked, the picker closes and
 * tutorial section 0 completes.
 */
public class SectionChooseClass extends TutorialSection {

    /**
     * @param order
     *            Order number for this tutorial section.
     */
    public SectionChooseClass(int order) {
        super(order);
        setTargetActivity(MapViewActivity.class);
    }

    /**
     * Any activity other than the map is cast to the class picker in the last branch.
     */
    @Override
    protected final void onActivityStarted(final Activity activity) {
        super.onActivityStarted(activity);

        // The map starts first and then opens the picker. The target is switched before starting
        // it so the picker's own start reaches the later branches. Without a class the picker
        // cannot be cancelled.
        if (activity instanceof MapViewActivity) {
            setTargetActivity(PlayerClassSelectionActivity.class);
            startActivity(activity, PlayerClassSelectionActivity.class);
        } else if (GameDataManager.INSTANCE.playerState.player.mCharacterClassId != 0) {
            // A class has already been picked, so close the picker and complete section 0.
            activity.finish();
            TutorialManager.INSTANCE.onStepCompleted(0, activity);
        } else {
            ((PlayerClassSelectionActivity) activity).setCancelable(false);
        }
    }

    @Override
    protected final void onActivityStopped(final Activity activity) {
        super.onActivityStopped(activity);
    }

    @Override
    public final String getName() {
        return TAG;
    }

    /**
     * Returned by getName to identify this section.
     */
    private static final String TAG = "TutorialSectionPickClass";
}
