/*
 * Click listener that, on any click, calls GoalCompletePopupActivity's static openGoalStatus with
 * the stored activity; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.goals.GoalCompletePopupActivity;

public class GoalCompleteClickListener implements View.OnClickListener {
	public final GoalCompletePopupActivity activity;
	
	public GoalCompleteClickListener(final GoalCompletePopupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
        GoalCompletePopupActivity.openGoalStatus(activity);
    }
}
