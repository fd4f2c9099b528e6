/*
 * Click handler that dismisses a NeedStaminaSaleDialog and, when the activity it came from is an
 * AttackAnimationActivity, finishes that activity too.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;

public class AttackDismissListener implements View.OnClickListener {
    public final NeedStaminaSaleDialog dialog;

    public AttackDismissListener(NeedStaminaSaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // A null from activityRef leaves only the dismissal, and any other activity type stays
        // open.
        Activity activity = dialog.activityRef.get();
        if (activity != null && activity instanceof AttackAnimationActivity) {
            activity.finish();
        }

    }
}
