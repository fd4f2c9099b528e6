/*
 * Runnable that makes the epic boss battle screen's progress bar invisible when it runs.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

public class EpicBossHideRunnable implements Runnable {

    public final EpicBossBattleActivity activity;

    public EpicBossHideRunnable(EpicBossBattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // INVISIBLE keeps the bar's layout space, unlike GONE.
        EpicBossBattleActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
    }

}
