package unnamed;

import jp.talveren.rpgplus.model.Gender;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

/**
 * Starts the attack animation and plays a death sound chosen by the battle target's gender.
 */
public class EpicBossBattleUpdater implements Runnable {
    public final EpicBossBattleActivity _activity;

    public EpicBossBattleUpdater(EpicBossBattleActivity activity) {
        _activity = activity;
    }

    @Override
    public void run() {
        // The done callback is attached before the animation starts.
        EpicBossBattleActivity.getBattleView(_activity).setAttackDoneCallback(EpicBossBattleActivity.getAttackDoneCallback(_activity));
        EpicBossBattleActivity.getBattleView(_activity).attackAnimation.start();
        // The target's gender must be non-null here.
        EpicBossBattleActivity.playDeathSound(_activity, EpicBossBattleActivity.getBattleTarget(_activity).gender.equals(Gender.FEMALE));
    }
}
