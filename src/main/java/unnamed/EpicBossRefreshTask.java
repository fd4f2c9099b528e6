/*
 * Wraps one refresh of the epic boss battle's health bars as a Runnable, so it can be posted or
 * scheduled.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

public class EpicBossRefreshTask implements Runnable {

    public final EpicBossBattleActivity activity;

    public EpicBossRefreshTask(EpicBossBattleActivity activity) { this.activity = activity; }

    @Override
    public void run() { activity.updateHealthBars(); }

}
