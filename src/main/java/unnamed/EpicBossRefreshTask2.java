package unnamed;

import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

/**
 * Refreshes the epic boss battle view, handing it the activity's attack-done callback.
 */
public class EpicBossRefreshTask2 implements Runnable {
    public final EpicBossBattleActivity activity;

    public EpicBossRefreshTask2(EpicBossBattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The player survived the turn: its attack animations are made ready for the next one.
        EpicBossBattleActivity.getBattleView(activity).resetEastPose();
    }
}
