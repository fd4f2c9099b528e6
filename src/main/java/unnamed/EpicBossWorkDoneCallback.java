package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

/**
 * Marks the boss intro as done and then tries to start the ending sequence.
 *
 */
public class EpicBossWorkDoneCallback implements WorkDoneCallback {

    public final EpicBossBattleActivity activity;

    public EpicBossWorkDoneCallback(EpicBossBattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWorkDone() {
        String tag = EpicBossBattleActivity.TAG;
        // Order matters: the intro flag is set first so the end-sequence attempt sees it as done.
        EpicBossBattleActivity.setBossHealthReady(activity, true);
        EpicBossBattleActivity.runTryStartEndSequence(activity);
    }
}
