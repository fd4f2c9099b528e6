package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;

/**
 * Cancelling the stamina sale dialog (back or outside tap) closes it as its close button does.
 */
public class StaminaSaleCancelListener implements DialogInterface.OnCancelListener {
    public final NeedStaminaSaleDialog dialog;

    public StaminaSaleCancelListener(NeedStaminaSaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
        // Only an attack animation screen is closed along with the dialog.
        Activity activity = dialog.activityRef.get();
        if (activity != null && activity instanceof AttackAnimationActivity) {
            activity.finish();
        }
    }
}
