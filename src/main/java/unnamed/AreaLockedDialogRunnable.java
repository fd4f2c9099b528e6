/*
 * Shows a modal alert that an area is still locked, with the area's mUnlockLevel formatted into
 * the body text. The activity, resources and area are captured up front, so run() can be posted
 * and executed later.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.game.activities.goals.GoalStatusPopupActivity;

public class AreaLockedDialogRunnable implements Runnable {

    public final GoalStatusPopupActivity activity;
    public final Resources resources;
    public final Area area;

    public AreaLockedDialogRunnable(GoalStatusPopupActivity activity, Resources resources, Area area) {
        this.activity = activity;
        this.resources = resources;
        this.area = area;
    }

    @Override
    public void run() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Translucent_Alert));
        // setCancelable(false) makes the dialog ignore back presses and taps outside it, so the OK
        // button is the only way to close it.
        builder.setTitle(resources.getString(R.string.goal_area_locked_title))
                .setMessage(resources.getString(R.string.goal_area_locked_body, area.mUnlockLevel))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new NoOpDialogClickListener2());
        builder.show();
    }
}
