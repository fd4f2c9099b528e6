/*
 * Reacts to an avatar outfit posted through a non-blocking future in an epic boss battle. It
 * starts the death animation and, when the boss is valid, plays a death sound.
 */
package unnamed;

import jp.talveren.rpgplus.model.Gender;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;
import jp.talveren.rpgplus.util.NonBlockingFuture;

public class EpicBossPostConsumer extends NonBlockingFuture<AvatarOutfit>.PostConsumer {

    public final EpicBossBattleActivity activity;

    public EpicBossPostConsumer(EpicBossBattleActivity activity, NonBlockingFuture<AvatarOutfit> future, String id) {
        // The consumer is an inner class of the given future, so this qualified superclass call
        // binds it to that future instance under the given id.
        future.super(id);
        this.activity = activity;
    }

    @Override
    public void consume(AvatarOutfit thingPostedToAnimationResource) {
        // The boss's avatar (west) plays its death; the attack-done callback runs when it ends.
        EpicBossBattleActivity.getBattleView(activity).playWestDeath(EpicBossBattleActivity.getAttackDoneCallback(activity));

        if (EpicBossBattleActivity.getEpicBoss(activity).isValid()) {
            // The posted outfit's gender picks the sound variant, and any gender other than female
            // gets the non-female sound.
            boolean isFemale = thingPostedToAnimationResource.gender.equals(Gender.FEMALE);
            EpicBossBattleActivity.runPlayDeathSound(activity, isFemale);
        }
    }
}
