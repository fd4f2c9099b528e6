/*
 * Shows an alert, using the translucent alert theme, that the goal area is missing. The alert can
 * be closed only through its OK button.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.goals.GoalStatusPopupActivity;

public class GoalAreaNullDialogRunner implements Runnable {
	public final GoalStatusPopupActivity activity;
	public final Resources resources;

	public GoalAreaNullDialogRunner(GoalStatusPopupActivity activity, Resources resources) {
		this.activity = activity;
		this.resources = resources;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Translucent_Alert));
		builder.setTitle(resources.getString(R.string.goal_area_null_title)).setMessage(
				resources.getString(R.string.goal_area_null_body)).setCancelable(false).setPositiveButton(android.R.string.ok, new NoOpDialogClickListener(this));

		builder.show();
	}
}
