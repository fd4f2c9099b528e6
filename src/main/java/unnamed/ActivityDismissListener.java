package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.game.activities.CCActivity;

/**
 * Starts the epic boss battle once the dialog is dismissed, unless the activity is finishing.
 */
public class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public final CCActivity activity;

    /**
     * Only the activity is kept; the popup argument is not stored.
     */
    public ActivityDismissListener(EpicBossInfoPopup epicBossInfoPopup, CCActivity cs) {
        this.activity = cs;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Skipped when the activity is finishing, so a battle is not started from a closing
        // screen.
        if (activity != null && !activity.isFinishing()) {
            activity.startEpicBossBattle();
        }
    }
}
