/*
 * When run, marks both the boss health and the player health as ready on the consumer's activity,
 * then asks it to try its end sequence.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

public class EpicBossRunnable implements Runnable {
    public final EpicBossBattleConsumer consumer;

    public EpicBossRunnable(EpicBossBattleConsumer epicBossBattleConsumer) {
        this.consumer = epicBossBattleConsumer;
    }

    @Override
    public void run() {
        String unused = EpicBossBattleActivity.TAG;
        // Both flags are set before runTryStartEndSequence, so that call sees them set.
        EpicBossBattleActivity.setBossHealthReady(this.consumer.activity, true);
        EpicBossBattleActivity.setPlayerHealthReady(this.consumer.activity, true);
        EpicBossBattleActivity.runTryStartEndSequence(this.consumer.activity);
    }
}
