/*
 * Shows the epic boss info popup when a dialog is dismissed, but only if GameDataManager holds an
 * epic boss and that boss reports itself valid.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.game.activities.CCActivity;

/**
 * Responsible for showing the epic boss popup dialog when notifications are dismissed.
 */
public class EpicBossDismissListener implements DialogInterface.OnDismissListener {

    public final CCActivity activity;
    public final GameDataManager owner;

    public EpicBossDismissListener(CCActivity activity, GameDataManager owner) {
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EpicBoss epicBoss = owner.epicBoss;
        // A null or invalid boss means nothing is shown, so dismissing the dialog has no further
        // effect.
        if (epicBoss != null && epicBoss.isValid()) {
            // The activity is passed twice, once as the context and once as the owning CCActivity
            // of the popup.
            EpicBossInfoPopup popup = new EpicBossInfoPopup(activity, activity, epicBoss);
            popup.show();
        }
    }
}
