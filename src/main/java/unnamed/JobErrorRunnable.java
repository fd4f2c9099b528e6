/*
 * Runnable that reports a failed job to the player. The ATTACKED_TOO_MUCH code shows a
 * RivalCantAttackDialog for the job's area, and any other code shows the generic cant_do_job
 * error. In both cases the logic's callback is cleared afterwards.
 */
package unnamed;

import android.app.Activity;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.job.JobLogic;

public class JobErrorRunnable implements Runnable {
    public final String errorCode;
    public final Activity activity;
    public final JobLogic logic;

    public JobErrorRunnable(JobLogic logic, String code, Activity activity){
        this.logic = logic;
        errorCode = code;
        this.activity = activity;
    }

    @Override
    public void run() {
        if ("ATTACKED_TOO_MUCH".equals(errorCode)) {
            MapObject key = null;
            // Each link is checked, so a missing job, a missing reference or a collected area
            // leaves key null instead of throwing.
            if (logic.job != null && logic.job.areaRef != null && logic.job.areaRef.get() != null) {
                key = logic.job.areaRef.get();
            }
            RivalCantAttackDialog dialog = new RivalCantAttackDialog(
                    activity, key, 0);
            dialog.show();
        } else {
            ErrorDialogs.showDialog(activity.getString(R.string.cant_do_job),
                    activity, null);
        }
        logic.callback.clear();
    }
}
