/*
 * Tutorial step for picking a character class, first activated on MapViewActivity. There it
 * switches its target to PlayerClassSelectionActivity and launches that screen. Once activated on
 * the selection screen, it finishes the activity and completes the step if the player already has
 * a class. Otherwise it disables back navigation.
 */
package unnamed;

import android.app.Activity;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.profile.PlayerClassSelectionActivity;

public class TutorialPickClassSection extends TutorialStep {

    public TutorialPickClassSection(int order) {
        super(order);
        activityClass = MapViewActivity.class;
        activated = false;
    }

    @Override
    public void onActivate(Activity activity) {
        super.onActivate(activity);
        // Any other activity is cast to PlayerClassSelectionActivity further down when no class is
        // set.
        if (activity instanceof MapViewActivity) {
            activityClass = PlayerClassSelectionActivity.class;
            activated = false;
            launchActivity(activity, PlayerClassSelectionActivity.class);
        } else {
            GameDataManager gameDataManager = GameDataManager.INSTANCE;
            int classId = gameDataManager.playerState.player.mCharacterClassId;

            // If the player already has a class, make sure we close the activity
            if (classId != 0) {
                // A non-zero class id counts as already chosen, so the selection screen is closed
                // and the step is reported complete.
                activity.finish();
                TutorialManager.INSTANCE.onStepCompleted(0, this);
            } else {
                ((PlayerClassSelectionActivity) activity).setBackEnabled(false);
            }
        }
    }

    @Override
    public void onDeactivate(Activity activity) {
        super.onDeactivate(activity);
    }

    @Override
    public String getStepName() {
        return "TutorialSectionPickClass";
    }
}
