/*
 * Reacts to the end of player animations in the epic boss battle. The death animation posts a
 * launch task to the activity's handler. The talk animation is ignored. Any other finished
 * animation marks player stats ready and tries to finish the turn.
 */
package unnamed;

import jp.talveren.rpgplus.common.ui.animation.AniBody;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

/**
 * This class listens for player attack and player death animations to progress the state of the
 * Epic boss fight.
 *
 */
public class EpicBossAnimationListener implements AniBody.AnimationListener {
    public final EpicBossBattleActivity activity;

    public EpicBossAnimationListener (EpicBossBattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationFinished(String animation) {
        String tag = EpicBossBattleActivity.TAG;
        String message = "player animation done: " + animation;
        if (animation.equals("Avatar_Death1")) {
            EpicBossBattleActivity.getHandler(this.activity).post(new EpicBossLaunchTask(this));
        } else if (!animation.equals("Avatar_Talk")) {
            // The flag is set before the check so that runFinishTurnIfReady counts this animation
            // as done.
            EpicBossBattleActivity.setPlayerStatsReady(this.activity, true);
            EpicBossBattleActivity.runFinishTurnIfReady(this.activity);
        }
    }
}
