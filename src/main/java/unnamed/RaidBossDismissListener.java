/*
 * When the dialog it is attached to is dismissed, asks the raid boss battle activity to refresh
 * its HUD through the static helper, passing false.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;

public class RaidBossDismissListener implements DialogInterface.OnDismissListener {

    public final RaidBossBattleActivity activity;

    /**
     * Constructor
     *
     * @param activity the raid boss battle activity
     */
    public RaidBossDismissListener(RaidBossBattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RaidBossBattleActivity.refreshHudIfEnabled(this.activity, false);
    }
}
