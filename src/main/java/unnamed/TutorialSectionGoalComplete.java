/*
 * A tutorial step bound to GoalCompletePopupActivity that starts incomplete, calls register()
 * after the base deactivation, and reports its own step name.
 */
package unnamed;

import android.app.Activity;

import jp.talveren.rpgplus.game.activities.goals.GoalCompletePopupActivity;

public class TutorialSectionGoalComplete extends TutorialStep {

    public TutorialSectionGoalComplete(int idTag) {
        super(idTag);
        activityClass = GoalCompletePopupActivity.class;
        completed = false;
    }

    @Override
    public void onDeactivate(Activity activity) {
        super.onDeactivate(activity);
        register();
    }

    @Override
    public String getStepName() {
        return "TutorialSectionViewGoalComplete";
    }

}
