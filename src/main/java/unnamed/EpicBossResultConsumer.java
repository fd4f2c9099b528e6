package unnamed;

import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;
import jp.talveren.rpgplus.util.NonBlockingFuture;

/**
 * Runs once the outfit future completes; the outfit is ignored and only the attack-done callback
 * is queued on the battle view.
 */
public class EpicBossResultConsumer extends NonBlockingFuture<AvatarOutfit>.PostConsumer {

    public final EpicBossBattleActivity activity;

    public EpicBossResultConsumer(EpicBossBattleActivity activity, NonBlockingFuture result) {
        result.super();
        this.activity = activity;
    }

    @Override
    public void consume(AvatarOutfit outfit) {
        // The boss survived the turn: its animations are made ready for the next one.
        EpicBossBattleActivity.getBattleView(this.activity).resetWestPose();
    }
}
