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
        // The player's avatar (east) plays its death; the done callback runs when it ends.
        EpicBossBattleActivity.getBattleView(_activity).playEastDeath(EpicBossBattleActivity.getAttackDoneCallback(_activity));
        // The target's gender must be non-null here.
        EpicBossBattleActivity.runPlayDeathSound(_activity, EpicBossBattleActivity.getBattleTarget(_activity).gender.equals(Gender.FEMALE));
    }
}
