/*
 * Work-done callback that marks the battle activity's player health as ready and then asks it to
 * try starting the end sequence, so the flag is already set when that check runs.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

public class EpicBossWorkDoneCallback2 implements WorkDoneCallback {

    public final EpicBossBattleActivity activity;

    public EpicBossWorkDoneCallback2(EpicBossBattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWorkDone() {
        EpicBossBattleActivity.setPlayerHealthReady(activity, true);
        activity.tryStartEndSequence();
    }
}
