package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.common.activity.TierPacksActivity;

/**
 * Finishes the activity when the dialog is dismissed while no tier is active.
 */
public class TierPacksDismissListener implements DialogInterface.OnDismissListener {

    public final TierPacksActivity activity;

    public TierPacksDismissListener(TierPacksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing the dialog only closes the screen when there is no active tier.
        if (TierPacksActivity.getTierPackManager(activity).getActiveTier() == null) {
            activity.finish();
        }
    }
}
