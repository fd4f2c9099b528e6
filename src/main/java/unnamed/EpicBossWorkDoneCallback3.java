/*
 * Runs after battle stats work finishes in EpicBossBattleActivity and decides how the battle
 * screen continues. It has three outcomes: return from battle, finish with a result, or finish the
 * turn when ready.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

public class EpicBossWorkDoneCallback3 implements WorkDoneCallback {
    public final EpicBossBattleActivity activity;

    public EpicBossWorkDoneCallback3(EpicBossBattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWorkDone() {
        String tag = EpicBossBattleActivity.TAG;
        // Both ready flags are set before any branch, so whichever path follows sees player and
        // boss stats as ready.
        EpicBossBattleActivity.setPlayerStatsReady(activity, true);
        EpicBossBattleActivity.setBossStatsReady(activity, true);

        // With no boss death pending, the screen returns from battle at once and the boss checks
        // below are skipped.
        if (!EpicBossBattleActivity.isBossDeathPending(activity)) {
            EpicBossBattleActivity.runReturnFromBattle(activity);
            return;
        }
        EpicBoss epicBoss = EpicBossBattleActivity.getEpicBoss(activity);

        // Finishing with a result needs a non-null, valid boss that is no longer alive. In any
        // other case the turn-finish path runs.
        if(epicBoss != null && epicBoss.isValid() && !EpicBossBattleActivity.isBossAlive(activity)) {
            EpicBossBattleActivity.finishWithResult(activity);
        }
        else {
            EpicBossBattleActivity.runFinishTurnIfReady(activity);
        }
    }
}
