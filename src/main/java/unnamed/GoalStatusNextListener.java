package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.goals.GoalStatusPopupActivity;

/**
 * Listener that responds to click events cycling through the current goal.
 */
public class GoalStatusNextListener implements View.OnClickListener {

    public final GoalStatusPopupActivity activity;

    /**
     * Build a new listener that will respond to next click events.
     */
    public GoalStatusNextListener(GoalStatusPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click with no current goal does nothing.
        if (this.activity.currentGoal == null) {
            return;
        }

        //Check if we have a cached goal to go to
        Goal nextGoal = Goal.getCachedGoal(this.activity.currentGoal.pendingCount, this.activity.goalType);

        //If we don't, go to the first Goal in the list again
        if (nextGoal == null) {
            // Walks pendingTotal links back until a goal has pendingTotal 0. Every cached lookup
            // on the way must be non-null.
            nextGoal = this.activity.currentGoal;
            while (nextGoal.pendingTotal != 0) {
                nextGoal = Goal.getCachedGoal(nextGoal.pendingTotal, this.activity.goalType);
            }
        }

        // The goal changes only when a requirement adapter exists, and goalType follows the new
        // goal's kind.
        if (GoalStatusPopupActivity.getRequirementAdapter(this.activity) != null) {
            this.activity.currentGoal = nextGoal;
            this.activity.goalType = nextGoal.kind;
            GoalStatusPopupActivity.populateGoal(this.activity, this.activity.currentGoal,
                    GoalStatusPopupActivity.getRequirementAdapter(this.activity));
        }
    }
}
