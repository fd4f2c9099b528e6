/*
 * Runnable that finishes the epic boss battle activity with a result, using the owner's activity
 * as read at run time.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

public class EpicBossStartRunnable implements Runnable {

    public final BossAnimationDoneListener owner;

    public EpicBossStartRunnable(BossAnimationDoneListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EpicBossBattleActivity.finishWithResult(owner.activity);
    }
}
