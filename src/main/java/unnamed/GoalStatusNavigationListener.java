package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.goals.GoalStatusPopupActivity;

/**
 * Implementation of OnClickListener for navigating between goals
 * Loads the cached goal referenced by pendingTotal. If that goal is not cached, it follows the
 * pendingCount chain from the current goal until it reaches a goal whose pendingCount is 0.
 */
public class GoalStatusNavigationListener implements View.OnClickListener {

    public final GoalStatusPopupActivity activity;

    /**
     * Constructs a GoalStatusNavigationListener for the supplied activity
     *
     * @param activity The GoalStatusPopupActivity whose goal list is being navigated
     */
    public GoalStatusNavigationListener(GoalStatusPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a current goal there is nothing to navigate from.
        if (this.activity.currentGoal == null) {
            return;
        }
        // pendingTotal is used as the id of the goal to show, looked up in the cache for the
        // current goal type.
        Goal newGoal = Goal.getCachedGoal(this.activity.currentGoal.pendingTotal, this.activity.goalType);
        if (newGoal == null) {
            newGoal = this.activity.currentGoal;
            // The walk ends only at a goal whose pendingCount is 0. Every goal along the chain
            // must therefore be cached.
            while (newGoal.pendingCount != 0) {
                newGoal = Goal.getCachedGoal(newGoal.pendingCount, this.activity.goalType);
            }
        }
        // When there is no adapter, neither the current goal nor the goal type changes.
        if (GoalStatusPopupActivity.getRequirementAdapter(this.activity) != null) {
            this.activity.currentGoal = newGoal;
            // goalType follows the new goal so later cache lookups use its kind.
            this.activity.goalType = newGoal.kind;
            GoalStatusPopupActivity.populateGoal(this.activity,
                    newGoal,
                    GoalStatusPopupActivity.getRequirementAdapter(this.activity)
            );
        }
    }
}
