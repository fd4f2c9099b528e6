/*
 * Handles the result of an epic boss attack future. It builds the battle view from the resulting
 * outfit, hooks the animation-done callback, refreshes health bars, checks both sides for death,
 * and then schedules the next attack five seconds later.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;
import jp.talveren.rpgplus.util.NonBlockingFuture;

public class EpicBossBattleConsumer extends NonBlockingFuture<AvatarOutfit>.PostConsumer {
    public final EpicBossBattleActivity activity;
    public final AllianceArmyModel battleState;

    public EpicBossBattleConsumer(EpicBossBattleActivity activity, NonBlockingFuture<AvatarOutfit> attackFuture, AllianceArmyModel battleState) {
        // PostConsumer is an inner class of NonBlockingFuture, so this qualified super call binds
        // the consumer to attackFuture.
        attackFuture.super();
        this.activity = activity;
        this.battleState = battleState;
    }

    @Override
    public void consume(AvatarOutfit x) {
        EpicBossBattleActivity.initBattleView(activity, battleState, x);
        // The battle view must be initialized by the previous line before its battleScene can be
        // reached here.
        EpicBossBattleActivity.getBattleView(activity).battleScene.doneCallback = EpicBossBattleActivity.getAnimationDoneCallback(activity);

        activity.updateHealthBars();
        activity.checkPlayerDeath();
        activity.checkBossDeath();

        // Put the next attack in the queue after the attacks play.
        EpicBossBattleActivity.getHandler(activity).postDelayed(new EpicBossRunnable(this), 5000L);
    }
}
