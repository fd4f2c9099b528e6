/*
 * Tutorial step bound to GoalBrowserActivity. While the step is active it turns the back action
 * off. When the step deactivates it calls register().
 */
package unnamed;

import android.app.Activity;

import jp.talveren.rpgplus.game.activities.goals.GoalBrowserActivity;

public class GoalsTutorialSection extends TutorialStep {

    public GoalsTutorialSection(int id) {
        super(id);
        this.activityClass = GoalBrowserActivity.class;
        // Starts inactive; the TutorialStep base handles activation through onActivate and
        // onDeactivate.
        activated = false;
    }

    /**
     * Operations to run when this step activates
     *
     * @param targetActivity
     */
    @Override
    public void onActivate(Activity targetActivity) {
        super.onActivate(targetActivity);
        // The cast holds because activityClass ties this step to GoalBrowserActivity; any other
        // activity would throw here.
        GoalBrowserActivity activity = (GoalBrowserActivity)targetActivity;
        activity.setBackEnabled(false);
    }

    /**
     * Operations to run when this step deactivates
     *
     * @param targetActivity
     */
    @Override
    public void onDeactivate(Activity targetActivity) {
        super.onDeactivate(targetActivity);
        // register() runs only after the base class has finished its deactivation work.
        register();
    }

    @Override
    public String getStepName() {
        return "TutorialSectionViewGoals";
    }
}
