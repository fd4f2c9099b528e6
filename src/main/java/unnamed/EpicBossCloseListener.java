/*
 * A click listener that finishes the epic boss battle activity.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

public class EpicBossCloseListener implements View.OnClickListener {
    public final EpicBossBattleActivity activity;

    public EpicBossCloseListener(EpicBossBattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Skips finish when the activity is already finishing, so repeated taps do nothing.
        if (this.activity.isFinishing()) {
            return;
        }
        activity.finish();
    }
}
