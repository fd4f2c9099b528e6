/*
 * Runnable that hands the activity of its owning EpicBossAnimationListener to
 * EpicBossBattleActivity.runReturnFromBattle when run.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

public class EpicBossLaunchTask implements Runnable {
    public final EpicBossAnimationListener owner;

    public EpicBossLaunchTask(EpicBossAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EpicBossBattleActivity.runReturnFromBattle(this.owner.activity);
    }
}
